package com.syrolio.lib;

public final class R {
    public static final class attr {
        public static final int bar_color=0x7f010087;
        /**
         * 容器的外框样式
         */
        public static final int border=0x7f010088;
        /**
         * 容器圆形的外框的颜色
         */
        public static final int border_color=0x7f01008a;
        /**
         * 容器圆形的外框的宽度
         */
        public static final int border_width=0x7f010089;
        /**
         * 容器圆形的外框的阴影颜色
         */
        public static final int shadow=0x7f01008b;
        public static final int tab_count=0x7f010086;
        /**
         * del text view 文字
         */
        public static final int text=0x7f01008c;
        /**
         * 字体大小
         */
        public static final int textSize=0x7f01008d;
        public static final int del_src=0x7f01008e;
        /**
         * 删除按钮大小
         */
        public static final int del_size=0x7f01008f;
        /**
         * circularImageView的主题
         */
        public static final int circularImageViewStyle=0x7f010090;
    }
    public static final class color {
        public static final int android_blue_dark=0x7f08001e;
        public static final int android_blue_light=0x7f08001d;
        public static final int android_green_dark=0x7f080022;
        public static final int android_green_light=0x7f080021;
        public static final int android_purple_dark=0x7f080020;
        public static final int android_purple_light=0x7f08001f;
        public static final int android_red_dark=0x7f080026;
        public static final int android_red_light=0x7f080025;
        public static final int android_yellow_dark=0x7f080024;
        public static final int android_yellow_light=0x7f080023;
        /**
         * dark midnight blue
         */
        public static final int dark_midnight_blue=0x7f08002a;
        /**
         * gray
         */
        public static final int gray=0x7f08002c;
        /**
         * ink 墨
         */
        public static final int ink=0x7f080027;
        /**
         * liver
         */
        public static final int liver=0x7f08002d;
        /**
         * transpatent 透明色
         */
        public static final int transpatent=0x7f08002b;
        /**
         * white 白色
         */
        public static final int white=0x7f080029;
        /**
         * white smoke 白烟色
         */
        public static final int white_smoke=0x7f080028;
    }
    public static final class dimen {
        /**
         * margin standard
         */
        public static final int margin_standard=0x7f09001f;
    }
    public static final class drawable {
        /**
         * delTextView的删除按钮的默认背景
         */
        public static final int del_text_view_del_btn_default=0x7f02009e;
        /**
         * delTextView的删除按钮按下时的背景
         */
        public static final int del_text_view_del_btn_pressed=0x7f02009f;
        public static final int selector_deltextview_delbtn=0x7f0201c9;
    }
    public static final class id {
        /**
         * id content
         */
        public static final int content=0x7f060020;
        /**
         * id loading
         */
        public static final int loading=0x7f06001f;
        /**
         * 加载错误提示
         */
        public static final int loading_err=0x7f060022;
        /**
         * id loading progress bar
         */
        public static final int loading_pb=0x7f060021;
    }
    public static final class string {
        /**
         * 网络无法连接
         */
        public static final int toast_login_unconnect=0x7f0b0022;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a CircularImageView.
         */
        public static final int[] CircularImageView = {
            0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b
        };
        public static final int CircularImageView_border = 0;
        public static final int CircularImageView_border_color = 2;
        public static final int CircularImageView_border_width = 1;
        public static final int CircularImageView_shadow = 3;
        /**
         * Attributes that can be used with a DelTextView.
         */
        public static final int[] DelTextView = {
            0x7f01008c, 0x7f01008d, 0x7f01008e, 0x7f01008f
        };
        public static final int DelTextView_del_size = 3;
        public static final int DelTextView_del_src = 2;
        public static final int DelTextView_text = 0;
        public static final int DelTextView_textSize = 1;
        /**
         * Attributes that can be used with a TabView.
         */
        public static final int[] TabView = {
            0x7f010086, 0x7f010087
        };
        public static final int TabView_bar_color = 1;
        public static final int TabView_tab_count = 0;
        public static final int[] Theme = {
            0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046,
            0x7f010047, 0x7f010048, 0x7f010090
        };
        public static final int Theme_circularImageViewStyle = 6;
    }
}
