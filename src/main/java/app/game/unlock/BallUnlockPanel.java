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
 * Shop tile for one ball type. itemState holds 1 (for sale), 2 (owned) or 3 (in use), and
 * index is zero-based, so table lookups use index + 1.
 */
public class BallUnlockPanel extends ResultPanelBase {
	
    /**
     * Fields must be set before buildFrames, because it reads itemState and index to choose
     * textures and the price text.
     */
    public static BallUnlockPanel create(int state, String texture, int index) {
        BallUnlockPanel panel = new BallUnlockPanel();
        panel.itemState = state;
        panel.index = index;
        panel.iconName = texture;
        panel.buildFrames(texture);
        panel.bindClickListener();
        return panel;
    }
    
    public final void bindClickListener() {
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // 1: for sale, 2: owned, 3: in use
                int state = itemState;

                if (state == 1) {
                	// The buy is refused only when coins are strictly fewer than the price, so a
                	// balance equal to the price succeeds and leaves 0 coins.
                	if(PlayerState.getInstance().getCoins() < BallTable.ballTypes.get(index+1).price) {	
                		BuyFailedDialog.getInstance().open();
                	}
                	else {
                		String freshAsset = BallTable.ballTypes.get(index + 1).name;
                		ClaimRewardDialog.getInstance().showReward(freshAsset);
                		// unlockItem runs before the coins are deducted, so the item is marked
                		// unlocked and selected even if the steps after it do not complete.
                		unlockItem();
                		
                		PlayerState.getInstance().addCoins(-BallTable.ballTypes.get(index + 1).price);
                		ShopScreen.getInstance().refreshCoinLabel();
                		
                		overlay.setVisible(false);
                		priceLabel.setVisible(false);
                		
                	}
                }
                else if (state == 2) {
                	
                    SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("selectItem"));
                    
                    // Demotes the tile currently in use to owned before this tile takes its place,
                    // so only one ball tile shows frame1. This assumes selectedBall is never null
                    // at this point.
                    ShopScreen.getInstance().selectedBall.deselect();
                    
                    itemState = 3;

                    // Switch background image to frame1
                    TextureRegion frameRegion = GameApp.getResources().getRegion("frame1");
                    background.setDrawable(new TextureRegionDrawable(frameRegion));
                    background.setSize(frameRegion.getRegionWidth(), frameRegion.getRegionHeight());
                    background.setPosition(0, 0);  // reset position

                    LevelBoard.getInstance().setBallColor(index);
                    // Only after this assignment does the next selection demote this tile.
                    ShopScreen.getInstance().selectedBall = BallUnlockPanel.this;
                    
                    GameConfig.getInstance().log("use ball id : " + (index+1));
                }

                // The base handler runs for every state, including 3 (already in use), which
                // changes nothing here.
                super.clicked(event, x, y);
            }
        });
    }
    
    public final void deselect() {
        itemState = 2;

        // Update the background to the locked frame texture
        TextureRegion frameRegion = GameApp.getResources().getRegion("frame2");
        background.setDrawable(new TextureRegionDrawable(frameRegion));
        background.setSize(frameRegion.getRegionWidth(), frameRegion.getRegionHeight());
        // Re-centres the frame because the frame2 region may differ in size from frame1, which was
        // placed at (0, 0).
        background.setPosition((getWidth() - background.getWidth()) / 2, (getHeight() - background.getHeight()) / 2);

    }

	public void unlockItem(){
		
		// The previously selected tile is demoted first. If this tile were assigned as
		// selectedBall before this call, the call would demote this tile instead.
		ShopScreen.getInstance().selectedBall.deselect();
		itemState = 3;
        TextureRegion frameRegion = GameApp.getResources().getRegion("frame1");
        background.setDrawable(new TextureRegionDrawable(frameRegion));
        background.setSize(frameRegion.getRegionWidth(), frameRegion.getRegionHeight());
        background.setPosition(0, 0); 
        LevelBoard.getInstance().setBallColor(index);
        ShopScreen.getInstance().selectedBall = this;
        
        // The icon is rebuilt from the stored texture name, so the tile shows the same picture
        // after unlocking.
        TextureRegion iconRegion = GameApp.getResources().getRegion(iconName);
        icon.setDrawable(new TextureRegionDrawable(iconRegion));
        icon.setSize(iconRegion.getRegionWidth(), iconRegion.getRegionHeight());
        icon.setPosition((getWidth() - icon.getWidth()) / 2, (getHeight() - icon.getHeight()) / 2);
        
        LevelBoard.getInstance().setBallColor(index);
        ShopScreen.getInstance().selectedBall = this;
        
        // Records the unlock by zero-based index, the same index passed to setBallColor.
        UnlockManager.getInstance().unlockBallColor(index);
        
        GameConfig.getInstance().log("unlock ball id : " + (index+1));
        
        overlay.setVisible(false);
		priceLabel.setVisible(false);
	}
	
	/**
	 * Sets the state to owned and hides the price overlay, but does not change the background
	 * frame. The null checks cover tiles built as owned or in use, which never create an overlay or
	 * label.
	 */
	public void markOwned() {
	    itemState = 2;
	    TextureRegion iconRegion = GameApp.getResources().getRegion(iconName);
	    icon.setDrawable(new TextureRegionDrawable(iconRegion));
	    icon.setSize(iconRegion.getRegionWidth(), iconRegion.getRegionHeight());
	    icon.setPosition((getWidth() - icon.getWidth()) / 2, (getHeight() - icon.getHeight()) / 2);
	    
	    if (overlay != null) {
	        overlay.setVisible(false);
	    }
	    if (priceLabel != null) {
	        priceLabel.setVisible(false);
	    }
	}

    
    /**
     * Only for-sale tiles (state 1) create the price overlay and label, so overlay and priceLabel
     * stay null for states 2 and 3.
     */
    public final void buildFrames(String iconTexture) {
        if(itemState == 1) {
        	ImageBuilder frameBuilder = GameApp.getResources().newImageBuilder();
        	frameBuilder.setRegion("frame2");
        	background = frameBuilder.build();
        	
        	ImageBuilder iconBuilder = GameApp.getResources().newImageBuilder();
        	iconBuilder.setRegion(iconTexture);
        	icon = iconBuilder.build();
        	
        	ImageBuilder overlayBuilder = GameApp.getResources().newImageBuilder();
        	overlayBuilder.setRegion("overlay_price");
            overlay = overlayBuilder.build();
            
            TextLabelBuilder builder = GameApp.getResources().newLabelBuilder();
            // The font name is the current language short code followed by "40".
            builder.setFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40");
            builder.setText(BallTable.ballTypes.get(index+1).price+"");
            priceLabel = builder.build();
            
            TextureUtils.scaleTo(priceLabel, 40, 43);
            
        }
        else if(itemState == 2) {
        	ImageBuilder frameBuilder = GameApp.getResources().newImageBuilder();
        	frameBuilder.setRegion("frame2");
            background = frameBuilder.build();
            
        	ImageBuilder iconBuilder = GameApp.getResources().newImageBuilder();
        	iconBuilder.setRegion(iconTexture);
        	icon = iconBuilder.build();
        }
        else {
        	ImageBuilder frameBuilder = GameApp.getResources().newImageBuilder();
        	frameBuilder.setRegion("frame1");
        	background = frameBuilder.build();
        	
        	ImageBuilder iconBuilder = GameApp.getResources().newImageBuilder();
        	iconBuilder.setRegion(iconTexture);
        	icon = iconBuilder.build();
        }
        
        // The size must be set before centring, because the offsets use getWidth() and getHeight().
        // For example, a 200-wide frame gets x = (256 - 200) / 2 = 28.
        this.setSize(256,256);
        background.setPosition((getWidth() - background.getWidth()) / 2, (getHeight() - background.getHeight()) / 2);
        icon.setPosition((getWidth() - icon.getWidth()) / 2, (getHeight() - icon.getHeight()) / 2);

        addActor(background);
        addActor(icon);
        
        if(overlay != null) {
        	addActor(overlay);
        	// The overlay sits at the top edge, at y = 256 - its height.
        	overlay.setPosition((getWidth() - overlay.getWidth()) / 2, getHeight()- overlay.getHeight());
        }
        
        if(priceLabel != null) {
        	addActor(priceLabel);
        	// The price starts 35% of the way across the overlay and is centred vertically on it.
        	// This relies on overlay existing whenever priceLabel does.
        	priceLabel.setPosition(overlay.getX()+overlay.getWidth()*0.35f,
        	        overlay.getY() + (overlay.getHeight() - priceLabel.getPrefHeight())/2);
        }
        
	}

}
