package app.util;

public class ViewUtils {

    /** 判断浮点数是否相等 */
    public static boolean isFloatEqual(float a, float b){
        return Math.abs(a - b) < 0.01;
    }

}
