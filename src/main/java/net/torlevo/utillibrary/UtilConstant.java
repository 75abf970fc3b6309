package net.torlevo.utillibrary;

/**
 * Constant lists shared by the rating popup and the truck-length pickers.
 */
public class UtilConstant {

    // 评分说明，下标 = 星数 - 1
    public static final String[] COMMENT_TEXT = {"非常差", "差", "一般", "好", "非常好"};

    // 车长选项
    public static final String[] car_length = {"4.2米", "5.2米", "6.8米", "7.6米", "9.6米", "12.5米", "13米", "13.5米", "17.5米"};
}
