package app.game.firework;

import app.game.levelresult.LevelUpDialog;
import com.badlogic.gdx.utils.IntMap;
import game.pool.EffectPool;

/**
 * Controller tổng FireworkOverlay – quản lý các FireworkEffect
 * và cung cấp layout mặc định.
 */
public class FireworkOverlay {

    // Keys for effect instances
    public static int KEY_VICTORY = 1;
    /**
     * Each key indexes one slot; KEY_FIREWORK_A, B, C and D are served by the EffectPool in
     * getEffect, so a map entry stored under one of them is never returned.
     */
    public static int KEY_VICTORY2 = 2;
    public static int KEY_FIREWORK_A = 3;
    public static int KEY_FIREWORK_B = 4;
    public static int KEY_BTN_NEXT = 5;
    public static int KEY_FIREWORK_C = 6;
    public static int KEY_FIREWORK_D = 7;
    // Khởi tạo sau các key vì initLayout dùng giá trị của chúng
    public static final FireworkOverlay INSTANCE = new FireworkOverlay();
    public IntMap<FireworkEffect> effects;

    public FireworkOverlay() {
        initLayout();
    }

    public static FireworkOverlay getInstance() {
        return INSTANCE;
    }

    /**
     * Lấy hiệu ứng theo key. Nếu key trùng giá trị đặc biệt
     * (FIREWORK_A, FIREWORK_B, FIREWORK_C, FIREWORK_D) thì lấy từ EffectPool.
     */
    public FireworkEffect getEffect(int key) {
        // Các key này lấy từ EffectPool
        if (key == KEY_FIREWORK_A) {
            // Pool slots 0 to 3 follow the order of the addEffects calls in initLayout, so
            // reordering those calls changes which effect each key returns.
            return EffectPool.getInstance().getEffect(0);
        }
        if (key == KEY_FIREWORK_B) {
            return EffectPool.getInstance().getEffect(1);
        }
        if (key == KEY_FIREWORK_C) {
            return EffectPool.getInstance().getEffect(2);
        }
        if (key == KEY_FIREWORK_D) {
            return EffectPool.getInstance().getEffect(3);
        }
        // Keys with no stored effect, such as KEY_FIREWORK_A's neighbours that were never put,
        // come back as whatever the map returns for a missing key.
        return effects.get(key);
    }

    /**
     * Thiết lập bố cục mặc định:
     * - Victory overlay: x = 0, y = 35% chiều cao LevelUpDialog, thêm vào LevelUpDialog
     * - Lưu các hiệu ứng victory2, btnNext, fireworkB vào map
     * - Nạp sẵn các hiệu ứng vào EffectPool
     */
    public final void initLayout() {
        effects = new IntMap<>();

        // Overlay victory – đặt tại y = 35% chiều cao LevelUpDialog
        FireworkEffect victory = FireworkEffect.create("victory");
        // Example: a dialog height of 1000 places the victory effect at y = 350.
        float victoryY = LevelUpDialog.getInstance().getHeight() * 0.35f;

        // Thêm vào LevelUpDialog
        victory.setPosition(0, victoryY);
        LevelUpDialog.getInstance().addActor(victory);


        // Overlay victory_2
        FireworkEffect victory2 = FireworkEffect.create("victory2");

        FireworkEffect btnNext = FireworkEffect.create("btnNext");

        FireworkEffect fireworkB = FireworkEffect.create("fireworkB");


        // Lưu vào map
        effects.put(KEY_VICTORY, victory);
        effects.put(KEY_VICTORY2, victory2);
        effects.put(KEY_BTN_NEXT, btnNext);
        // The "fireworkB" effect is stored under KEY_FIREWORK_C, and getEffect answers that key
        // from the pool, so this entry is never reached through getEffect.
        effects.put(KEY_FIREWORK_C, fireworkB);


        // Each call preloads the given count of instances of one effect into the pool.
        EffectPool.getInstance().addEffects("fireWork4", 20);
        EffectPool.getInstance().addEffects("ballDown", 5);
        EffectPool.getInstance().addEffects("fireworkB", 10);
        EffectPool.getInstance().addEffects("money_tick", 15);

    }


}
