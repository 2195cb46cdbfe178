package app.game.unlock;

import app.GameConfig;
import app.core.SoundPlayer;
import app.game.GameApp;
import app.game.levelresult.BuyFailedDialog;
import app.game.levelresult.ClaimRewardDialog;
import app.game.levelresult.ShopScreen;
import app.level.LevelBoard;
import app.level.PlayerState;
import app.level.UnlockManager;
import app.table.BallTable;
import app.text.Localizer;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.util.TextureUtils;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Shop tile for one ball type. defaultState holds 1 (for sale), 2 (owned) or 3 (in use), and
 * zeroCount is the zero-based index, so table lookups use zeroCount + 1.
 */
public class BallUnlockPanel extends ResultPanelBase {
	
	public static void lockPanel(BallUnlockPanel panel) {
	    panel.showLockedFrame();
	}

    /**
     * Fields must be set before buildFrames, because it reads defaultState and zeroCount to choose
     * textures and the price text.
     */
    public static BallUnlockPanel create(int state, String texture, int zeroIndex) {
        BallUnlockPanel panel = new BallUnlockPanel();
        panel.defaultState = state;
        panel.zeroCount = zeroIndex;
        panel.text = texture;
        panel.buildFrames(texture);
        panel.bindClickListener();
        return panel;
    }
    
    public final void bindClickListener() {
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // 1: for sale, 2: owned, 3: in use
                int state = defaultState;

                if (state == 1) {
                	// The buy is refused only when coins are strictly fewer than the price, so a
                	// balance equal to the price succeeds and leaves 0 coins.
                	if(PlayerState.getInstance().getCoins() < BallTable.ballTypes.get(zeroCount+1).price) {	
                		BuyFailedDialog.getInstance().open();
                	}
                	else {
                		String freshAsset = BallTable.ballTypes.get(zeroCount + 1).name;
                		ClaimRewardDialog.getInstance().setBottleImage(freshAsset);
                		// unlockItem runs before the coins are deducted, so the item is marked
                		// unlocked and selected even if the steps after it do not complete.
                		unlockItem();
                		
                		PlayerState.getInstance().addCoins(-BallTable.ballTypes.get(zeroCount + 1).price);
                		ShopScreen.getInstance().refreshCoinLabel();
                		
                		shadow.setVisible(false);
                		titleLabel.setVisible(false);
                		
                	}
                }
                else if (state == 2) {
                	
                    SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("selectItem"));
                    
                    // Demotes the tile currently in use to owned before this tile takes its place,
                    // so only one ball tile shows frame1. This assumes firstSelected is never null
                    // at this point.
                    lockPanel(ShopScreen.getInstance().firstSelected);
                    
                    defaultState = 3;

                    // Switch background image to frame1
                    TextureRegion tex2 = GameApp.getResources().getRegion("frame1");
                    background.setDrawable(new TextureRegionDrawable(tex2));
                    background.setSize(tex2.getRegionWidth(), tex2.getRegionHeight());
                    background.setPosition(0, 0);  // reset position

                    LevelBoard.getInstance().setBallColor(zeroCount);
                    // Only after this assignment does the next selection demote this tile.
                    ShopScreen.getInstance().firstSelected = BallUnlockPanel.this;
                    
                    GameConfig.getInstance().log("use ball id : " + (zeroCount+1));
                }

                // The base handler runs for every state, including 3 (already in use), which
                // changes nothing here.
                super.clicked(event, x, y);
            }
        });
    }
    
    public final void showLockedFrame() {
        defaultState = 2;

        // Update the background to the locked frame texture
        TextureRegion tex2 = GameApp.getResources().getRegion("frame2");
        background.setDrawable(new TextureRegionDrawable(tex2));
        background.setSize(tex2.getRegionWidth(), tex2.getRegionHeight());
        // Re-centres the frame because the frame2 region may differ in size from frame1, which was
        // placed at (0, 0).
        background.setPosition((getWidth() - background.getWidth()) / 2, (getHeight() - background.getHeight()) / 2);

    }

	public void unlockItem(){
		
		// The previously selected tile is demoted first. If this tile were assigned as
		// firstSelected before this call, the call would demote this tile instead.
		ShopScreen.getInstance().firstSelected.showLockedFrame();
		defaultState = 3;
        TextureRegion tex2 = GameApp.getResources().getRegion("frame1");
        background.setDrawable(new TextureRegionDrawable(tex2));
        background.setSize(tex2.getRegionWidth(), tex2.getRegionHeight());
        background.setPosition(0, 0); 
        LevelBoard.getInstance().setBallColor(zeroCount);
        ShopScreen.getInstance().firstSelected = BallUnlockPanel.this;
        
        // The icon is rebuilt from the stored texture name, so the tile shows the same picture
        // after unlocking.
        TextureRegion a = GameApp.getResources().getRegion(text);
        icon.setDrawable(new TextureRegionDrawable(a));
        icon.setSize(a.getRegionWidth(), a.getRegionHeight());
        icon.setPosition((getWidth() - icon.getWidth()) / 2, (getHeight() - icon.getHeight()) / 2);
        
        LevelBoard.getInstance().setBallColor(zeroCount);
        ShopScreen.getInstance().firstSelected = this;
        
        // Records the unlock by zero-based index, the same index passed to setBallColor.
        UnlockManager.getInstance().unlockTen(zeroCount);
        
        GameConfig.getInstance().log("unlock ball id : " + (zeroCount+1));
        
        shadow.setVisible(false);
		titleLabel.setVisible(false);
	}
	
	/**
	 * Sets the state to owned and hides the price overlay, but does not change the background
	 * frame. The null checks cover tiles built as owned or in use, which never create a shadow or
	 * label.
	 */
	public void resetToLocked() {
	    defaultState = 2;
	    TextureRegion tex = GameApp.getResources().getRegion(text);
	    icon.setDrawable(new TextureRegionDrawable(tex));
	    icon.setSize(tex.getRegionWidth(), tex.getRegionHeight());
	    icon.setPosition((getWidth() - icon.getWidth()) / 2, (getHeight() - icon.getHeight()) / 2);
	    
	    if (shadow != null) {
	        shadow.setVisible(false);
	    }
	    if (titleLabel != null) {
	        titleLabel.setVisible(false);
	    }
	}

    
    /**
     * Only for-sale tiles (state 1) create the price overlay and label, so shadow and titleLabel
     * stay null for states 2 and 3.
     */
    public final void buildFrames(String iconTexture) {
        if(defaultState == 1) {
        	ImageBuilder bg = GameApp.getResources().newImageBuilder();
        	bg.setRegion("frame2");
        	background = bg.build();
        	
        	ImageBuilder ico = GameApp.getResources().newImageBuilder();
        	ico.setRegion(iconTexture);
        	icon = ico.build();
        	
        	ImageBuilder shadowtex = GameApp.getResources().newImageBuilder();
        	shadowtex.setRegion("overlay_price");
            shadow = shadowtex.build();
            
            TextLabelBuilder builder = GameApp.getResources().newLabelBuilder();
            // The font name is the current language short code followed by "40".
            builder.setFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40");
            builder.setText(BallTable.ballTypes.get(zeroCount+1).price+"");
            Label tt = builder.build();
            titleLabel = tt;
            
            TextureUtils.scaleTo(tt, 40, 43);
            titleLabel = tt;
            
        }
        else if(defaultState == 2) {
        	ImageBuilder bg = GameApp.getResources().newImageBuilder();
        	bg.setRegion("frame2");
            background = bg.build();
            
        	ImageBuilder ico = GameApp.getResources().newImageBuilder();
        	ico.setRegion(iconTexture);
        	icon = ico.build();
        }
        else {
        	ImageBuilder bg = GameApp.getResources().newImageBuilder();
        	bg.setRegion("frame1");
        	background = bg.build();
        	
        	ImageBuilder ico = GameApp.getResources().newImageBuilder();
        	ico.setRegion(iconTexture);
        	icon = ico.build();
        }
        
        // The size must be set before centring, because the offsets use getWidth() and getHeight().
        // For example, a 200-wide frame gets x = (256 - 200) / 2 = 28.
        this.setSize(256,256);
        background.setPosition((getWidth() - background.getWidth()) / 2, (getHeight() - background.getHeight()) / 2);
        icon.setPosition((getWidth() - icon.getWidth()) / 2, (getHeight() - icon.getHeight()) / 2);

        addActor(background);
        addActor(icon);
        
        if(shadow != null) {
        	addActor(shadow);
        	// The overlay sits at the top edge, at y = 256 - its height.
        	shadow.setPosition((getWidth() - shadow.getWidth()) / 2, getHeight()- shadow.getHeight());
        }
        
        if(titleLabel != null) {
        	addActor(titleLabel);
        	// The price starts 35% of the way across the overlay and is centred vertically on it.
        	// This relies on shadow existing whenever titleLabel does.
        	titleLabel.setPosition(shadow.getX()+shadow.getWidth()*0.35f, shadow.getY() + (shadow.getHeight() - titleLabel.getPrefHeight())/2);
        }
        
	}

}
