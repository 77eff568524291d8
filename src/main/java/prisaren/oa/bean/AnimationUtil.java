package prisaren.oa.bean;

public class AnimationUtil {
    /**
     * Both values are shared by every screen; 0 is the reset value that clear() restores.
     */
    public static int ANIM_IN = 0; //进入界面时的动画
    public static int ANIM_OUT = 0;//返回界面时的动画

    /**
     * 设置转场动画
     *
     * @param layoutIn  进入动画
     * @param layoutOut 退出动画
     */
    public static void setLayout(int layoutIn, int layoutOut) {
        ANIM_IN = layoutIn;
        ANIM_OUT = layoutOut;
    }

    /**
     * 清除动画
     */
    public static void clear() {
        ANIM_IN = 0;
        ANIM_OUT = 0;
    }
}
