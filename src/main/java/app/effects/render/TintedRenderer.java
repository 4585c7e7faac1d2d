/*
 * Abstract renderer with six packed tint colors and selectColor, which maps target.color 0 through
 * 4 to pink, orange, cyan, green and red, and any other value, negatives included, to violet. The
 * colors are stored as packed float bits, the form setPackedColor takes.
 */
package app.effects.render;

import com.badlogic.gdx.graphics.Color;

public abstract class TintedRenderer extends RegionRenderer {
    public static float pinkColor = Color.valueOf("FF8EFAFF").toFloatBits();
    public static float orangeColor = Color.valueOf("FFCD6EFF").toFloatBits();
    public static float cyanColor = Color.valueOf("01C3FFFF").toFloatBits();
    public static float greenColor = Color.valueOf("8BF972FF").toFloatBits();
    public static float redColor = Color.valueOf("F17374FF").toFloatBits();
    public static float violetColor = Color.valueOf("978AFEFF").toFloatBits();

    public float selectColor () {
        switch (target.color) {
            case 0:
                return pinkColor;
            case 1:
                return orangeColor;
            case 2:
                return cyanColor;
            case 3:
                return greenColor;
            case 4:
                return redColor;
            default:
                return violetColor;
        }
    }
}
