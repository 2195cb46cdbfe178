package game.reward;

import app.game.GameApp;
import app.ui.builder.ImageBuilder;
import app.core.SoundPlayer;
import e.d.a.x.l;
import e.d.a.z.a.e_2;

public class FlyCoinEffect extends e_2 {
    public static FlyCoinEffect create(){
        return new FlyCoinEffect();
    }
    public FlyCoinEffect(){
    }
    public void playFlyCoins(l begin, l end){
        SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("flyCoin"));
        for (int i = 0; i < 10; i++) {
            ImageBuilder ib = GameApp.getResources().getActorBuilder();
            ib.region("icon_coin");
            e.d.a.z.a.k.e_2 coin = ib.build();
            float x = e.d.a.x.f_2.i(-60f,60f);
            float y = e.d.a.x.f_2.i(-60f,60f);
            // The copy keeps begin unchanged while the scatter target is set.
            l target = begin.a();
            target.c(begin.a+x,begin.b+y);
            // Each coin's scatter leg takes its distance over 300, so a 60 by 60 offset (about 85
            // units) lasts about 0.28 seconds.
            float time = begin.b(target)/300;
            // The flight to the end point takes the full begin-to-end distance over 1280, the same
            // for every coin in one call.
            float f = begin.b(end)/1280;
            coin.k0(begin.a, begin.b);
            coin.i0(1);
            coin.n0(1f);
            coin.m(e.d.a.z.a.j.a.u(
                            e.d.a.z.a.j.a.h(begin.a+x,begin.b+y,time),
                            e.d.a.z.a.j.a.d(time),
                            e.d.a.z.a.j.a.i(end.a,end.b,f, e.d.a.x.e_2.i),
                            e.d.a.z.a.j.a.o(()->{
                                // The coin removes itself once it arrives, so the stage does not
                                // keep spent coins.
                                coin.Y();
                            })
                    )
            );
            // The loop index is copied into a local so the lambda can capture it.
            int id = i;
            coin.m(e.d.a.z.a.j.a.s(
                    e.d.a.z.a.j.a.d(0.5f),
                    e.d.a.z.a.j.a.o(()->{
                        // Only the first coin plays the collect sound, so ten coins give one sound
                        // after half a second.
                        if(id == 0) SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("collectGems"));
                    })
            ));
            GameApp.getStage().N(coin);
        }

    }
}
