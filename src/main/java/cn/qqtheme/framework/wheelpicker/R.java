package cn.qqtheme.framework.wheelpicker;

public final class R {
    public static final class attr {
        public static final int awv_centerTextColor = 2130772323;
        public static final int awv_dividerTextColor = 2130772325;
        public static final int awv_initialPosition = 2130772328;
        public static final int awv_isLoop = 2130772327;
        public static final int awv_itemsVisibleCount = 2130772326;
        public static final int awv_lineSpace = 2130772322;
        public static final int awv_outerTextColor = 2130772324;
        public static final int awv_scaleX = 2130772329;
        public static final int awv_textsize = 2130772321;
    }
    public static final class styleable {
        public static final int[] androidWheelView = { 2130772321, 2130772322, 2130772323, 2130772324, 2130772325, 2130772326, 2130772327, 2130772328, 2130772329 };
        public static final int androidWheelView_awv_centerTextColor = 2;
        public static final int androidWheelView_awv_dividerTextColor = 4;
        public static final int androidWheelView_awv_initialPosition = 7;
        public static final int androidWheelView_awv_isLoop = 6;
        public static final int androidWheelView_awv_itemsVisibleCount = 5;
        public static final int androidWheelView_awv_lineSpace = 1;
        public static final int androidWheelView_awv_outerTextColor = 3;
        public static final int androidWheelView_awv_scaleX = 8;
        public static final int androidWheelView_awv_textsize = 0;
    }
}
