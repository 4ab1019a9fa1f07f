package com.elverix.aajachat.common.ui.dimens;

import android.graphics.Color;

import app.env.device.util.ScreenUtils;
import com.elverix.aajachat.base.AajaChatApplication;

/**
 * All fields are implicit public static final constants, filled once when the interface is first
 * initialized. The app context must be available by then, and the pixel values are fixed at the
 * density seen at that moment.
 */
public interface ThemeTokens {
  /**
   * Each dp size is converted to whole pixels once; with a density of 2.0, 44dp gives 88px. The
   * exact rounding is up to ScreenUtils.dpToPx.
   */
  int dimen44dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 44.0f);
  /**
   * A fractional dp value such as 0.5 depends on how dpToPx rounds. At a density of 2.0 it gives
   * 1px, but at lower densities it may come out as 0.
   */
  int dimen0_5dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 0.5f);
  int dimen1dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 1.0f);
  int dimen2dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 2.0f);
  int dimen3dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 3.0f);
  int dimen4dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 4.0f);
  int dimen5dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 5.0f);
  int dimen6dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 6.0f);
  int dimen7dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 7.0f);
  int dimen8dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 8.0f);
  int dimen9dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 9.0f);
  int dimen10dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 10.0f);
  int dimen11dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 11.0f);
  int dimen12dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 12.0f);
  int dimen13dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 13.0f);
  int dimen14dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 14.0f);
  int dimen15dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 15.0f);
  int dimen16dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 16.0f);
  int dimen17dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 17.0f);
  int dimen18dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 18.0f);
  int dimen20dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 20.0f);
  int dimen22dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 22.0f);
  int dimen24dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 24.0f);
  int dimen25dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 25.0f);
  int dimen26dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 26.0f);
  int dimen28dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 28.0f);
  int dimen29dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 29.0f);
  int dimen30dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 30.0f);
  int dimen32dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 32.0f);
  int dimen34dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 34.0f);
  int dimen35dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 35.0f);
  int dimen36dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 36.0f);
  int dimen38dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 38.0f);
  int dimen40dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 40.0f);
  int dimen42dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 42.0f);
  int dimen43dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 43.0f);
  /**
   * This holds the same 44dp conversion as dimen44dp, so both fields always carry equal pixel
   * values.
   */
  int dimen44dpAlt = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 44.0f);
  int dimen46dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 46.0f);
  int dimen48dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 48.0f);
  int dimen49dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 49.0f);
  int dimen50dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 50.0f);
  int dimen52dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 52.0f);
  /**
   * This is the same 52dp conversion as dimen52dp.
   */
  int dimen52dpAlt = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 52.0f);
  int dimen54dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 54.0f);
  int dimen55dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 55.0f);
  int dimen56dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 56.0f);
  /**
   * Static initializers run in textual order, so this helper runs between the 56dp and 62dp
   * conversions.
   */
  int dimen60dp = computeDimen60dp();

  // Only the last conversion is kept; the earlier ones are computed and discarded.
  static int computeDimen60dp() {
    ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 59.0f);
    return ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 60.0f);
  }

  int dimen62dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 62.0f);
  int dimen64dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 64.0f);
  int dimen65dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 65.0f);
  int dimen66dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 66.0f);
  int dimen68dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 68.0f);
  int dimen70dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 70.0f);
  int dimen72dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 72.0f);
  int dimen73dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 73.0f);
  int dimen74dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 74.0f);
  int dimen76dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 76.0f);
  int dimen78dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 78.0f);
  int dimen80dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 80.0f);
  int dimen84dp = computeDimen84dp();

  /**
   * Only the 84dp conversion is returned; the 83dp result is discarded.
   */
  static int computeDimen84dp() {
    ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 83.0f);
    return ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 84.0f);
  }

  int dimen86dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 86.0f);
  int dimen88dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 88.0f);
  int dimen90dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 90.0f);
  int dimen91dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 91.0f);
  int dimen96dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 96.0f);
  int dimen98dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 98.0f);
  int dimen100dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 100.0f);
  int dimen106dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 106.0f);
  int dimen110dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 110.0f);
  int dimen112dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 112.0f);
  int dimen118dp = computeDimen118dp();

  /**
   * Only the 118dp conversion is returned; the 114dp result is discarded.
   */
  static int computeDimen118dp() {
    ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 114.0f);
    return ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 118.0f);
  }

  int dimen120dp = computeDimen120dp();

  /**
   * Only the 120dp conversion is returned; the 119dp result is discarded.
   */
  static int computeDimen120dp() {
    ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 119.0f);
    return ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 120.0f);
  }

  int dimen124dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 124.0f);
  int dimen128dp = computeDimen128dp();

  /**
   * Only the 128dp conversion is returned; the 127dp result is discarded.
   */
  static int computeDimen128dp() {
    ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 127.0f);
    return ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 128.0f);
  }

  int dimen130dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 130.0f);
  int dimen132dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 132.0f);
  int dimen135dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 135.0f);
  int dimen136dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 136.0f);
  int dimen138dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 138.0f);
  int dimen140dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 140.0f);
  int dimen144dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 144.0f);
  int dimen145dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 145.0f);
  int dimen150dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 150.0f);
  int dimen160dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 160.0f);
  int dimen164dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 164.0f);
  int dimen180dp = computeDimen180dp();

  /**
   * Only the 180dp conversion is returned; the 175dp result is discarded.
   */
  static int computeDimen180dp() {
    ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 175.0f);
    return ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 180.0f);
  }

  int dimen184dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 184.0f);
  int dimen189dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 189.0f);
  int dimen190dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 190.0f);
  int dimen200dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 200.0f);
  int dimen206dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 206.0f);
  int dimen210dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 210.0f);
  int dimen214dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 214.0f);
  int dimen216dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 216.0f);
  int dimen226dp = computeDimen226dp();

  /**
   * Only the final 226dp conversion is returned; the 220dp and 224dp results are discarded.
   */
  static int computeDimen226dp() {
    ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 220.0f);
    ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 224.0f);
    return ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 226.0f);
  }

  int dimen230dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 230.0f);
  int dimen240dp = computeDimen240dp();

  /**
   * Only the 240dp conversion is returned; the 234dp result is discarded.
   */
  static int computeDimen240dp() {
    ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 234.0f);
    return ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 240.0f);
  }

  int dimen244dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 244.0f);
  int dimen264dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 264.0f);
  int dimen280dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 280.0f);
  int dimen282dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 282.0f);
  int dimen296dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 296.0f);
  int dimen300dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 300.0f);
  int dimen320dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 320.0f);
  int dimen360dp = ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 360.0f);
  /**
   * This is a color, but its helper also performs a dp conversion, so it still needs the app
   * context at init time.
   */
  int colorBFFFFFFF = computeColorBFFFFFFF();

  // The 440dp conversion is computed and discarded.
  static int computeColorBFFFFFFF() {
    ScreenUtils.dpToPx(AajaChatApplication.getAppContext(), 440.0f);
    return Color.parseColor("#BFFFFFFF");
  }

  /**
   * Color.parseColor reads #AARRGGBB as a packed ARGB int, so 0xB3 gives alpha 179 of 255, about
   * 70%. An invalid string throws IllegalArgumentException during interface initialization, and
   * that fails the whole class.
   */
  int colorB3FFFFFF = Color.parseColor("#B3FFFFFF");
  int color7FFFFFFF = Color.parseColor("#7FFFFFFF");
  int color4CFFFFFF = Color.parseColor("#4CFFFFFF");
  int color33FFFFFF = Color.parseColor("#33FFFFFF");
  /**
   * An alpha of 00 makes this fully transparent white.
   */
  int color00FFFFFF = Color.parseColor("#00FFFFFF");
  int color05000000 = Color.parseColor("#05000000");
  int color08000000 = Color.parseColor("#08000000");
  int color0d000000 = Color.parseColor("#0d000000");
  int color1A000000 = Color.parseColor("#1A000000");
  int color33000000 = Color.parseColor("#33000000");
  int color4c000000 = computeColor4c000000();

  // Only the last parsed color is kept; the earlier ones are parsed and discarded.
  static int computeColor4c000000() {
    Color.parseColor("#40000000");
    return Color.parseColor("#4c000000");
  }

  int color7F000000 = Color.parseColor("#7F000000");
  int colorB3000000 = Color.parseColor("#B3000000");
  /**
   * A six-digit #RRGGBB string gets full alpha, so the result is 0xFF25252F.
   */
  int color25252F = Color.parseColor("#25252F");
  int color0FA4FA = Color.parseColor("#0FA4FA");
  int color0F7DFA = Color.parseColor("#0F7DFA");
  int colorDBF4FF = Color.parseColor("#DBF4FF");
  int color848484 = Color.parseColor("#848484");
  int color000000 = Color.parseColor("#000000");
  int colorFFAC23 = Color.parseColor("#FFAC23");
  int colorF6F6F6 = Color.parseColor("#F6F6F6");
  int colorF8F8F8 = Color.parseColor("#F8F8F8");
  int color99C2D4 = Color.parseColor("#99C2D4");
  int color9A9A9A = Color.parseColor("#9A9A9A");
  int color22222F = Color.parseColor("#22222F");
  int color222222 = Color.parseColor("#222222");
  int color999999 = Color.parseColor("#999999");
  int color79D0E6 = computeColor79D0E6();

  /**
   * Only the last parse is returned; the earlier color is parsed and discarded.
   */
  static int computeColor79D0E6() {
    Color.parseColor("#069BC2");
    return Color.parseColor("#79D0E6");
  }

  int colorF55C5C = Color.parseColor("#F55C5C");
  int color83D96D = Color.parseColor("#83D96D");
  int color89898F = Color.parseColor("#89898F");
  int colorB2B2B2 = Color.parseColor("#B2B2B2");
  int colorE0E0E0 = Color.parseColor("#E0E0E0");
  /**
   * This holds the same value as color25252F.
   */
  int color25252FAlt = Color.parseColor("#25252F");
  int colorEDF0F2 = Color.parseColor("#EDF0F2");
  int colorE8E8E8 = Color.parseColor("#E8E8E8");
  int colorF6F6F6Alt = computeColorF6F6F6Alt();

  /**
   * Only #F6F6F6 is returned, so this equals colorF6F6F6; the two earlier parses are discarded.
   */
  static int computeColorF6F6F6Alt() {
    Color.parseColor("#F0F0F0");
    Color.parseColor("#0999C0");
    return Color.parseColor("#F6F6F6");
  }

  int color979797 = Color.parseColor("#979797");
  int color5AD266 = Color.parseColor("#5AD266");
  int colorEAEAEA = Color.parseColor("#EAEAEA");
  int colorA8A8A8 = Color.parseColor("#A8A8A8");
  int colorF3760D = Color.parseColor("#F3760D");
  int colorFFB02D = Color.parseColor("#FFB02D");
  int color007DFF = computeColor007DFF();

  /**
   * Only #007DFF is returned; the earlier parse is discarded.
   */
  static int computeColor007DFF() {
    Color.parseColor("#8A898F");
    return Color.parseColor("#007DFF");
  }

  int color5F5F5F = Color.parseColor("#5F5F5F");
  int colorD8D8D8 = computeColorD8D8D8();

  /**
   * Only #D8D8D8 is returned; the earlier parse is discarded.
   */
  static int computeColorD8D8D8() {
    Color.parseColor("#E7E7E7");
    return Color.parseColor("#D8D8D8");
  }

  int color4F8F86 = computeColor4F8F86();

  /**
   * Only the fourth parse, #4F8F86, is returned; the three before it are discarded.
   */
  static int computeColor4F8F86() {
    Color.parseColor("#1A77F2");
    Color.parseColor("#266C7E");
    Color.parseColor("#666666");
    return Color.parseColor("#4F8F86");
  }

  /**
   * Hex parsing ignores case, so this equals color5AD266.
   */
  int colorLower5AD266 = Color.parseColor("#5ad266");
  int color919191 = Color.parseColor("#919191");
  int colorFF5252 = computeColorFF5252();

  /**
   * Only #FF5252 is returned; the earlier parse is discarded.
   */
  static int computeColorFF5252() {
    Color.parseColor("#E1E1E1");
    return Color.parseColor("#FF5252");
  }

  int color3C3C3C = computeColor3C3C3C();

  /**
   * Only #3C3C3C is returned; the earlier parse is discarded.
   */
  static int computeColor3C3C3C() {
    Color.parseColor("#FAFAFA");
    return Color.parseColor("#3C3C3C");
  }

  int colorF1F1F1 = Color.parseColor("#F1F1F1");
  int color0F95FA = Color.parseColor("#0F95FA");
  int colorB8B8BF = computeColorB8B8BF();

  /**
   * Only #B8B8BF is returned; the earlier parse is discarded.
   */
  static int computeColorB8B8BF() {
    Color.parseColor("#96C9D6");
    return Color.parseColor("#B8B8BF");
  }

  int colorFFBD19 = Color.parseColor("#FFBD19");
  int color5071C3 = Color.parseColor("#5071C3");
  int color404040 = Color.parseColor("#404040");
  int color1E76FA = Color.parseColor("#1E76FA");
  int colorF9F9F9 = Color.parseColor("#F9F9F9");
  int colorEDEDED = Color.parseColor("#EDEDED");
  int color4EB0FA = computeColor4EB0FA();

  /**
   * Only #4EB0FA is returned; the earlier parse is discarded.
   */
  static int computeColor4EB0FA() {
    Color.parseColor("#FF6280");
    return Color.parseColor("#4EB0FA");
  }

  int color71C2FF = Color.parseColor("#71C2FF");
  int color2198F7 = Color.parseColor("#2198F7");
  int colorFD6384 = Color.parseColor("#FD6384");
  int color5742E7 = Color.parseColor("#5742E7");
  int colorD671FF = Color.parseColor("#D671FF");
  int color0D5EBE = Color.parseColor("#0D5EBE");
  int colorAFAFB7 = Color.parseColor("#AFAFB7");
  int colorD9D9D9 = Color.parseColor("#D9D9D9");
  int color74D543 = computeColor74D543();

  /**
   * Only #74D543 is returned; the earlier parse is discarded.
   */
  static int computeColor74D543() {
    Color.parseColor("#E5E5E5");
    return Color.parseColor("#74D543");
  }

  int color87CAFC = Color.parseColor("#87CAFC");
  int color900098 = Color.parseColor("#900098");
  int colorEDB9EF = Color.parseColor("#EDB9EF");
  int color005B11 = Color.parseColor("#005B11");
  int colorB4E9BE = Color.parseColor("#B4E9BE");
  int color0D6793 = Color.parseColor("#0D6793");
  int colorA9DEF3 = Color.parseColor("#A9DEF3");
  int color0074CC = Color.parseColor("#0074CC");
  int colorFFDFDF = computeColorFFDFDF();

  /**
   * Only #FFDFDF is returned; the two earlier parses are discarded.
   */
  static int computeColorFFDFDF() {
    Color.parseColor("#C5E6FF");
    Color.parseColor("#FBC7C7");
    return Color.parseColor("#FFDFDF");
  }

  int color82D6F1 = Color.parseColor("#82D6F1");
  int color0281AB = Color.parseColor("#0281AB");
  int colorAB0000 = Color.parseColor("#AB0000");
  int color8DCEFF = Color.parseColor("#8DCEFF");
  int colorE1E5ED = Color.parseColor("#E1E5ED");
  int colorFFDFDE = Color.parseColor("#FFDFDE");
  int colorFF6262 = Color.parseColor("#FF6262");
  int color386C94 = Color.parseColor("#386C94");
  int colorF3F2F2 = Color.parseColor("#F3F2F2");
  int color2C2C2C = Color.parseColor("#2C2C2C");
  int colorF5F6FA = Color.parseColor("#F5F6FA");
  int colorBEBEC7 = Color.parseColor("#BEBEC7");
  int color4A4A4A = computeColor4A4A4A();

  /**
   * Only #4A4A4A is returned; the earlier parse is discarded.
   */
  static int computeColor4A4A4A() {
    Color.parseColor("#747480");
    return Color.parseColor("#4A4A4A");
  }

  int colorFFC63E = Color.parseColor("#FFC63E");
  int colorF55C5CAlt = computeColorF55C5CAlt();

  /**
   * Only #F55C5C is returned, so this equals colorF55C5C.
   */
  static int computeColorF55C5CAlt() {
    Color.parseColor("#ECECEC");
    return Color.parseColor("#F55C5C");
  }

  int color7FD0FF = computeColor7FD0FF();

  /**
   * Only #7FD0FF is returned; the earlier parse is discarded.
   */
  static int computeColor7FD0FF() {
    Color.parseColor("#fffaed");
    return Color.parseColor("#7FD0FF");
  }

  /**
   * This holds the same value as color0F7DFA.
   */
  int color0F7DFAAlt = Color.parseColor("#0F7DFA");
  int colorFFCA76 = Color.parseColor("#FFCA76");
  int colorFF2553 = Color.parseColor("#FF2553");
  int colorFFE19D = Color.parseColor("#FFE19D");
  int colorF7F7F7 = computeColorF7F7F7();

  /**
   * Only #F7F7F7 is returned; the earlier parse is discarded.
   */
  static int computeColorF7F7F7() {
    Color.parseColor("#F98111");
    return Color.parseColor("#F7F7F7");
  }

  /**
   * This is color25252F with alpha B3 (about 70%).
   */
  int colorB325252F = Color.parseColor("#B325252F");
  int color4d0F95FA = computeColor4d0F95FA();

  /**
   * Only the alpha-4d variant is returned, about 30% opacity of #0F95FA; the alpha-99 parse is
   * discarded.
   */
  static int computeColor4d0F95FA() {
    Color.parseColor("#990F95FA");
    return Color.parseColor("#4d0F95FA");
  }

  /**
   * This copies the value of color0F95FA and works only because that field is declared and
   * initialized earlier. If it is moved above line 277 it will no longer compile as an illegal
   * forward reference.
   */
  int colorBlueAlias = color0F95FA;
  /**
   * The alphas 17 and 19 give about 9% and 10% opacity of the same blue.
   */
  int color170F95FA = Color.parseColor("#170F95FA");
  int color190F95FA = Color.parseColor("#190F95FA");
  /**
   * The lowercase hex gives opaque white, 0xFFFFFFFF.
   */
  int colorFFFFFF = Color.parseColor("#ffffff");
  int colorA6D9FF = Color.parseColor("#A6D9FF");
  /**
   * This is the same value as colorBlueAlias, and the same declaration-order rule applies.
   */
  int colorBlueAlias2 = color0F95FA;
}
