/*
 * Takes an int without storing it and declares a draw method over a canvas and three floats.
 */
package app.xml;

import android.graphics.Canvas;

public class Placeholder {
   public Placeholder(int value) {
   }

   public void draw(Canvas canvas, float x, float y, float z) {
      throw null;
   }
}
