/*
 * Builds and runs a 256x256 libGDX scene2d shop tile for one bottle skin, whose frame, icon and
 * price overlay follow itemState. create sets the state, index and icon name, builds the child
 * images, then attaches the click handler. A click on a for-sale tile buys it when the player has
 * enough coins, a click on an owned tile makes it the one in use, and a click on an in-use tile
 * does nothing beyond the base handler. Buying and selecting both deselect ShopScreen's
 * selectedBottle first and then replace it with this tile, and pass the zero-based index to the
 * board's tube skin.
 */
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
import app.table.BottleTable;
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
 * Shop tile for one bottle skin. itemState holds 1 (for sale), 2 (owned) or 3 (in use), and
 * index is zero-based, so BottleTable lookups use index + 1.
 */
public class BottleUnlockPanel extends ResultPanelBase {

	/**
	 * Fields must be set before buildFrames, because it reads itemState and index.
	 */
	public static BottleUnlockPanel create(int state, String texture, int index) {
	    BottleUnlockPanel panel = new BottleUnlockPanel();
	    panel.itemState = state;
	    panel.index = index;
	    panel.iconName = texture;
	    // Builds the children from the fields just set; the same texture name is kept in iconName
	    // so unlockItem and markOwned can reload it later.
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
                	// Buying needs coins at least equal to the price: with 100 coins and a price
                	// of 100 the else branch runs and leaves 0, while with 99 only the failure
                	// dialog opens and itemState stays 1.
                	if(PlayerState.getInstance().getCoins() < BottleTable.bottleTypes.get(index+1).price) {	
                		BuyFailedDialog.getInstance().open();
                	}
                	else {
                		String freshAsset = BottleTable.bottleTypes.get(index + 1).name;
                		ClaimRewardDialog.getInstance().showReward(freshAsset);
               
                		// unlockItem moves the tile to state 3, swaps in frame1 and records the
                		// unlock; the coin deduction after it reads the same table entry, index +
                		// 1.
                		unlockItem();
                		
                		PlayerState.getInstance().addCoins(-BottleTable.bottleTypes.get(index + 1).price);
                		ShopScreen.getInstance().refreshCoinLabel();
                		
                		// overlay and priceLabel are non-null here because buildFrames creates
                		// them only for state 1, the only state that reaches this branch.
                		overlay.setVisible(false);
                		priceLabel.setVisible(false);
                		
                	}
                }
                else if (state == 2) {
                	
                    SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("selectItem"));
                    
                    // Demotes the bottle tile currently in use, so only one bottle tile shows
                    // frame1. This assumes selectedBottle is not null.
                    ShopScreen.getInstance().selectedBottle.deselect();
                    
                    itemState = 3;
                    
                    TextureRegion frameRegion = GameApp.getResources().getRegion("frame1");
                    background.setDrawable(new TextureRegionDrawable(frameRegion));
                    background.setSize(frameRegion.getRegionWidth(), frameRegion.getRegionHeight());
                    background.setPosition(0, 0);  // reset position

                    // setTubeSkin takes the zero-based index, while the log line below prints
                    // index + 1.
                    LevelBoard.getInstance().setTubeSkin(index);
                    ShopScreen.getInstance().selectedBottle = BottleUnlockPanel.this;
                    
                    GameConfig.getInstance().log("use bottle id : " + (index+1));
                }

                // Reached for every state, including 3, where the tile does nothing else on a
                // click.
                super.clicked(event, x, y);
            }
        });
    }
    
    public final void deselect() {
        itemState = 2;
        TextureRegion frameRegion = GameApp.getResources().getRegion("frame2");
        background.setDrawable(new TextureRegionDrawable(frameRegion));
        background.setSize(frameRegion.getRegionWidth(), frameRegion.getRegionHeight());
        // Recentres the frame2 background in the 256x256 tile; for a 240-high frame, y = (256 -
        // 240) / 2 = 8.
        background.setPosition((getWidth() - background.getWidth()) / 2, (getHeight() - background.getHeight()) / 2);

    }
    
	public void unlockItem(){
		
		// The previous selection is demoted before selectedBottle is reassigned, so this tile is
		// not the one demoted.
		ShopScreen.getInstance().selectedBottle.deselect();
		itemState = 3;
        TextureRegion frameRegion = GameApp.getResources().getRegion("frame1");
        background.setDrawable(new TextureRegionDrawable(frameRegion));
        background.setSize(frameRegion.getRegionWidth(), frameRegion.getRegionHeight());
        background.setPosition(0, 0); 
        LevelBoard.getInstance().setTubeSkin(index);
        ShopScreen.getInstance().selectedBottle = this;
        
        TextureRegion iconRegion = GameApp.getResources().getRegion(iconName);
        icon.setDrawable(new TextureRegionDrawable(iconRegion));
        
        // bottle icons use a fixed size
        icon.setSize(67.0F, 173.0F);
        icon.setPosition((getWidth() - icon.getWidth()) / 2, (getHeight() - icon.getHeight()) / 2);
        
        LevelBoard.getInstance().setTubeSkin(index);
        ShopScreen.getInstance().selectedBottle = this;
        
        // The unlock is recorded with the zero-based index, not the one-based table key.
        UnlockManager.getInstance().unlockTubeSkin(index);
        
        GameConfig.getInstance().log("unlock bottle id : " + (index+1));
        
        overlay.setVisible(false);
		priceLabel.setVisible(false);
	}
	
	/**
	 * Sets the owned state and reloads the icon but leaves the background frame as it is; the null
	 * checks cover tiles built in states 2 and 3, which have no overlay or label.
	 */
	public void markOwned() {
	    itemState = 2;
	    TextureRegion iconRegion = GameApp.getResources().getRegion(iconName);
	    icon.setDrawable(new TextureRegionDrawable(iconRegion));
	    icon.setSize(67.0F, 173.0F);
	    // With the fixed size, x = (256 - 67) / 2 = 94.5 and y = (256 - 173) / 2 = 41.5, using the
	    // tile size set in buildFrames.
	    icon.setPosition((getWidth() - icon.getWidth()) / 2, (getHeight() - icon.getHeight()) / 2);
	    
	    if (overlay != null) {
	        overlay.setVisible(false);
	    }
	    if (priceLabel != null) {
	        priceLabel.setVisible(false);
	    }
	}
    
    public final void buildFrames(String iconTexture) {
        // Every branch builds a background and an icon; the frame is frame2 for states 1 and 2,
        // and frame1 for state 3 or any other value.
        if(itemState == 1) {
        	ImageBuilder frameBuilder = GameApp.getResources().newImageBuilder();
        	frameBuilder.setRegion("frame2");
        	background = frameBuilder.build();
        	
        	ImageBuilder iconBuilder = GameApp.getResources().newImageBuilder();
        	iconBuilder.setRegion(iconTexture);
        	icon = iconBuilder.build();
        	// The icon size is fixed here, before centring, so the positions below use 67 by 173
        	// rather than the region's own size.
        	icon.setSize(67.0F, 173.0F);
        	
        	ImageBuilder overlayBuilder = GameApp.getResources().newImageBuilder();
        	overlayBuilder.setRegion("overlay_price");
            overlay = overlayBuilder.build();
            
            TextLabelBuilder builder = GameApp.getResources().newLabelBuilder();
            builder.setFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40");
            // The price shown comes from the one-based table entry index + 1, the same entry
            // the click handler charges.
            builder.setText(BottleTable.bottleTypes.get(index+1).price+"");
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
        	icon.setSize(67.0F, 173.0F);
        }
        else {
        	ImageBuilder frameBuilder = GameApp.getResources().newImageBuilder();
        	frameBuilder.setRegion("frame1");
        	background = frameBuilder.build();
        	
        	ImageBuilder iconBuilder = GameApp.getResources().newImageBuilder();
        	iconBuilder.setRegion(iconTexture);
        	icon = iconBuilder.build();
        	icon.setSize(67.0F, 173.0F);
        }
        
        // The size must be set before centring, because the offsets use getWidth() and getHeight().
        this.setSize(256,256);
        background.setPosition((getWidth() - background.getWidth()) / 2, (getHeight() - background.getHeight()) / 2);
        icon.setPosition((getWidth() - icon.getWidth()) / 2, (getHeight() - icon.getHeight()) / 2);

        addActor(background);
        addActor(icon);
        
        if(overlay != null) {
        	addActor(overlay);
        	// The overlay is centred horizontally and sits flush with the top edge, at y = 256
        	// minus its height.
        	overlay.setPosition((getWidth() - overlay.getWidth()) / 2, getHeight()- overlay.getHeight());
        }
        
        if(priceLabel != null) {
        	addActor(priceLabel);
        	// The price starts 35% of the way across the overlay and is centred vertically on it.
        	// This relies on overlay being non-null whenever priceLabel is.
        	priceLabel.setPosition(overlay.getX()+overlay.getWidth()*0.35f,
        	        overlay.getY() + (overlay.getHeight() - priceLabel.getPrefHeight())/2);
        }
        
	}

}
