package com.evsafen.freeway;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int ic_money = 0x7f0700ce;

    public static int ic_videocam = 0x7f0700f3;

    public static int icon_1 = 0x7f0700fc;

    public static int icon_10 = 0x7f0700fd;

    public static int icon_1_1 = 0x7f0700fe;

    public static int icon_2 = 0x7f0700ff;

    public static int icon_2_2 = 0x7f070100;

    public static int icon_3 = 0x7f070101;

    public static int icon_3_1 = 0x7f070102;

    public static int icon_3_2 = 0x7f070103;

    public static int icon_4 = 0x7f070104;

    public static int icon_5 = 0x7f070105;

    public static int icon_6 = 0x7f070106;

    public static int icon_61 = 0x7f070107;

    public static int icon_62 = 0x7f070108;

    public static int icon_62a = 0x7f070109;

    public static int icon_64 = 0x7f07010a;

    public static int icon_65 = 0x7f07010b;

    public static int icon_66 = 0x7f07010c;

    public static int icon_68 = 0x7f07010d;

    public static int icon_72 = 0x7f07010e;

    public static int icon_74 = 0x7f07010f;

    public static int icon_76 = 0x7f070110;

    public static int icon_78 = 0x7f070111;

    public static int icon_8 = 0x7f070112;

    public static int icon_82 = 0x7f070113;

    public static int icon_84 = 0x7f070114;

    public static int icon_86 = 0x7f070115;

    public static int icon_88 = 0x7f070116;
  }

  public static final class id {
    private id() {}

    public static int adLayout = 0x7f080048;

    public static int arrowImageView = 0x7f080058;

    public static int arrowLayout = 0x7f080059;

    public static int cctvLayout = 0x7f080081;

    public static int contentLayout = 0x7f08009a;

    public static int descLayout = 0x7f0800b5;

    public static int descTextView = 0x7f0800b6;

    public static int editImageView = 0x7f0800d5;

    public static int editLayout = 0x7f0800d6;

    public static int iconImageLayout = 0x7f080113;

    public static int iconLayout = 0x7f080115;

    public static int itemLayout = 0x7f080125;

    public static int leftCctvIconImageLayout = 0x7f08012c;

    public static int leftCctvLayout = 0x7f08012d;

    public static int leftCctvMileTextView = 0x7f08012e;

    public static int lineLayout = 0x7f080134;

    public static int locLayout = 0x7f08013a;

    public static int rightCctvIconImageLayout = 0x7f0801df;

    public static int rightCctvLayout = 0x7f0801e0;

    public static int rightCctvMileTextView = 0x7f0801e1;

    public static int speedLayout = 0x7f080213;

    public static int speedLeftDownLayout = 0x7f080214;

    public static int speedLeftTextView = 0x7f080215;

    public static int speedLeftUpLayout = 0x7f080216;

    public static int speedRightDownLayout = 0x7f080217;

    public static int speedRightTextView = 0x7f080218;

    public static int speedRightUpLayout = 0x7f080219;

    public static int tagTextView = 0x7f080233;

    public static int textLayout = 0x7f080248;

    public static int titleDescLayout = 0x7f08025c;

    public static int titleLayout = 0x7f08025e;

    public static int titleTextView = 0x7f08025f;

    public static int valueLayout = 0x7f080280;

    public static int valueTextView = 0x7f080281;

    public static int videoLayout = 0x7f080285;
  }

  public static final class layout {
    private layout() {}

    public static int jie_freeway_layout_cctv_item = 0x7f0b0032;

    public static int jie_freeway_layout_cctv_video = 0x7f0b0033;
  }

  public static final class string {
    private string() {}

    public static int appName = 0x7f110023;
  }
}
