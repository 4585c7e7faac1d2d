/*
 * Shows a square logo centred on a white screen, fading it in each frame. Once the logo is nearly
 * opaque after show, it posts GameInitTask once.
 */
package app.game.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Timer;

public class SplashScreen
extends ScreenAdapter {
   /**
    * The side is the smaller screen dimension, so the square fits. On 1080x1920 the side is 1080,
    * offsetX is 0 and offsetY is 420.
    */
   public float side = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
   public Batch batch;
   public Texture logoTexture;
   public float logoSize = this.side;
   public float alpha = 0.0f;
   public boolean fadingOut = false;
   public float offsetX = ((float)Gdx.graphics.getWidth() - this.side) / 2.0f;
   public float offsetY = ((float)Gdx.graphics.getHeight() - this.logoSize) / 2.0f;

   public SplashScreen(Batch batch) {
      this.batch = batch;
      this.logoTexture = new Texture("textures/logo.png");
      this.logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
   }

   @Override
   public void dispose() {
      // Disposal of the texture is deferred by one second through the Timer.
      Timer.schedule(new Timer.Task(){

         @Override
         public void run() {
            SplashScreen.this.logoTexture.dispose();
         }
      }
      , 1.0f);
   }

   @Override
   public void render(float delta) {
      Gdx.gl20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
      Gdx.gl.glClear(16640);
      float f = this.alpha;
      // Alpha moves a tenth of the way to 1 each frame (0.1, 0.19, 0.271...), so it passes 0.95
      // after about 29 frames, whatever the frame rate.
      this.alpha = f + (1.0f - f) / 10.0f;
      this.batch.begin();
      this.batch.setColor(1.0f, 1.0f, 1.0f, this.alpha);
      this.batch.draw(this.logoTexture, this.offsetX, this.offsetY, this.side, this.logoSize);
      this.batch.end();
      if (this.fadingOut && this.alpha >= 0.95f) {
         // The flag is cleared before posting, so GameInitTask is posted only once.
         this.fadingOut = false;
         Gdx.app.postRunnable(GameInitTask.INSTANCE);
      }
   }

   @Override
   public void show() {
      this.fadingOut = true;
   }
}
