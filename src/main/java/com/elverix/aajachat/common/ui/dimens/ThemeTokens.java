/*
 * Holds shared UI constants: pixel sizes converted from dp, ARGB colour ints parsed from hex
 * strings, and many named tokens that copy one of those values for views to read. Every field is
 * implicitly public static final, so all initializers run once, top to bottom, when the interface
 * is first initialized. Each dp conversion reads the context returned by
 * AajaChatApplication.getAppContext() at that moment. Nothing recomputes the fields, so a later
 * density change is not reflected. Some values come from small static helpers whose returned value
 * becomes the field, and named tokens copy an int from a field declared above them.
 */
package com.elverix.aajachat.common.ui.dimens;

import android.graphics.Color;
import android.graphics.Typeface;

import app.util.ScreenUtils;
import com.elverix.aajachat.base.AajaChatApplication;

/**
 * Apart from buttonStyle, no field is a compile-time constant, so reading any of them from another
 * class triggers initialization of the whole interface. That runs every conversion and parse below
 * in one pass. If any initializer throws, for example parseColor rejecting a malformed string, the
 * first access fails with ExceptionInInitializerError and later accesses fail with
 * NoClassDefFoundError. Adding a field therefore affects every screen that reads any token.
 */
public interface ThemeTokens {
  /**
   * Each dp size is converted to whole pixels once; with a density of 2.0, 44dp gives 88px. The
   * exact rounding is up to ScreenUtils.dpToPxByDensity.
   */
  int dimen44dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 44.0f);
  /**
   * A fractional dp value such as 0.5 depends on how dpToPxByDensity rounds. At a density of 2.0
   * it gives 1px, but at lower densities it may come out as 0.
   */
  int dimen0_5dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 0.5f);
  /**
   * Small sizes are the most sensitive to rounding. At a density of 1.5, 1dp is 1.5px before
   * rounding, and whether that becomes 1 or 2 is decided inside dpToPxByDensity.
   */
  int dimen1dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 1.0f);
  int dimen2dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 2.0f);
  int dimen3dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 3.0f);
  /**
   * At a density of 3.0 this gives 12px. The same density triples every dp value here.
   */
  int dimen4dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 4.0f);
  int dimen5dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 5.0f);
  int dimen6dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 6.0f);
  int dimen7dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 7.0f);
  int dimen8dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 8.0f);
  int dimen9dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 9.0f);
  int dimen10dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 10.0f);
  int dimen11dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 11.0f);
  int dimen12dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 12.0f);
  int dimen13dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 13.0f);
  int dimen14dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 14.0f);
  int dimen15dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 15.0f);
  /**
   * The 16dp value is the source for the largest group of spacing tokens further down. Changing
   * its input moves all of their pixel values together.
   */
  int dimen16dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 16.0f);
  int dimen17dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 17.0f);
  int dimen18dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 18.0f);
  int dimen20dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 20.0f);
  int dimen22dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 22.0f);
  int dimen24dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 24.0f);
  int dimen25dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 25.0f);
  int dimen26dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 26.0f);
  int dimen28dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 28.0f);
  int dimen29dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 29.0f);
  int dimen30dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 30.0f);
  int dimen32dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 32.0f);
  int dimen34dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 34.0f);
  int dimen35dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 35.0f);
  int dimen36dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 36.0f);
  int dimen38dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 38.0f);
  int dimen40dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 40.0f);
  int dimen42dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 42.0f);
  int dimen43dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 43.0f);
  /**
   * This converts the same 44dp input as dimen44dp, so the two fields are computed the same way.
   * Tokens may point at either one.
   */
  int dimen44dpAlt = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 44.0f);
  int dimen46dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 46.0f);
  int dimen48dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 48.0f);
  int dimen49dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 49.0f);
  int dimen50dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 50.0f);
  int dimen52dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 52.0f);
  /**
   * Same 52dp input as dimen52dp, computed with the same call.
   */
  int dimen52dpAlt = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 52.0f);
  int dimen54dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 54.0f);
  int dimen55dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 55.0f);
  int dimen56dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 56.0f);
  /**
   * The helper runs during interface initialization, before the fields declared after it.
   * dialCodeWidth reads this value further down.
   */
  int dimen60dp = computeDimen60dp();

  // Only the last conversion is kept; the earlier ones are computed and discarded.
  static int computeDimen60dp() {
    // The first conversion still calls getAppContext, so it needs the same context as the returned
    // one.
    ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 59.0f);
    return ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 60.0f);
  }

  int dimen62dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 62.0f);
  int dimen64dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 64.0f);
  int dimen65dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 65.0f);
  int dimen66dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 66.0f);
  int dimen68dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 68.0f);
  int dimen70dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 70.0f);
  int dimen72dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 72.0f);
  int dimen73dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 73.0f);
  int dimen74dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 74.0f);
  int dimen76dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 76.0f);
  int dimen78dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 78.0f);
  int dimen80dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 80.0f);
  /**
   * Initialized through a helper. The value kept is the 84dp conversion, which is 168px at a
   * density of 2.0.
   */
  int dimen84dp = computeDimen84dp();

  /**
   * Runs once, from the dimen84dp initializer. Like every interface method, it is implicitly
   * public.
   */
  static int computeDimen84dp() {
    ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 83.0f);
    return ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 84.0f);
  }

  int dimen86dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 86.0f);
  int dimen88dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 88.0f);
  int dimen90dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 90.0f);
  int dimen91dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 91.0f);
  int dimen96dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 96.0f);
  int dimen98dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 98.0f);
  int dimen100dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 100.0f);
  int dimen106dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 106.0f);
  int dimen110dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 110.0f);
  int dimen112dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 112.0f);
  /**
   * The stored value is the 118dp conversion from the helper below.
   */
  int dimen118dp = computeDimen118dp();

  /**
   * The 114dp call comes first but its result is not stored. Only 118dp reaches dimen118dp.
   */
  static int computeDimen118dp() {
    ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 114.0f);
    return ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 118.0f);
  }

  /**
   * dialogHeaderHeight and enterButtonWidth both copy this value. At a density of 2.0 it is 240px.
   */
  int dimen120dp = computeDimen120dp();

  /**
   * Called only from the dimen120dp initializer.
   */
  static int computeDimen120dp() {
    ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 119.0f);
    return ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 120.0f);
  }

  int dimen124dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 124.0f);
  /**
   * The stored value is the 128dp conversion made in the helper.
   */
  int dimen128dp = computeDimen128dp();

  static int computeDimen128dp() {
    ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 127.0f);
    return ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 128.0f);
  }

  int dimen130dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 130.0f);
  int dimen132dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 132.0f);
  int dimen135dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 135.0f);
  int dimen136dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 136.0f);
  int dimen138dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 138.0f);
  int dimen140dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 140.0f);
  int dimen144dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 144.0f);
  int dimen145dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 145.0f);
  int dimen150dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 150.0f);
  int dimen160dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 160.0f);
  int dimen164dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 164.0f);
  /**
   * The stored value is the 180dp conversion. At a density of 3.0 that is 540px.
   */
  int dimen180dp = computeDimen180dp();

  static int computeDimen180dp() {
    ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 175.0f);
    return ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 180.0f);
  }

  int dimen184dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 184.0f);
  int dimen189dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 189.0f);
  int dimen190dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 190.0f);
  int dimen200dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 200.0f);
  int dimen206dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 206.0f);
  int dimen210dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 210.0f);
  int dimen214dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 214.0f);
  int dimen216dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 216.0f);
  int dimen226dp = computeDimen226dp();

  /**
   * Three conversions run here. Only the third, 226dp, is returned and stored.
   */
  static int computeDimen226dp() {
    ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 220.0f);
    ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 224.0f);
    return ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 226.0f);
  }

  int dimen230dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 230.0f);
  /**
   * shareCardWidth and SHARE_CARD_WIDTH copy this helper result.
   */
  int dimen240dp = computeDimen240dp();

  static int computeDimen240dp() {
    ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 234.0f);
    return ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 240.0f);
  }

  int dimen244dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 244.0f);
  int dimen264dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 264.0f);
  int dimen280dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 280.0f);
  int dimen282dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 282.0f);
  int dimen296dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 296.0f);
  int dimen300dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 300.0f);
  int dimen320dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 320.0f);
  int dimen360dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 360.0f);
  /**
   * Because its helper also performs a dp conversion, this colour's initializer touches the
   * application context too, not just the colour parser.
   */
  int colorBFFFFFFF = computeColorBFFFFFFF();

  // The 440dp conversion is computed and discarded.
  static int computeColorBFFFFFFF() {
    ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 440.0f);
    // Eight hex digits are read as AARRGGBB. Alpha 0xBF is 191 of 255, about 75% opaque white.
    return Color.parseColor("#BFFFFFFF");
  }

  /**
   * Alpha 0xB3 is 179 of 255, about 70% opaque.
   */
  int colorB3FFFFFF = Color.parseColor("#B3FFFFFF");
  /**
   * Alpha 0x7F is 127, just under half opaque.
   */
  int color7FFFFFFF = Color.parseColor("#7FFFFFFF");
  /**
   * Alpha 0x4C is 76, about 30% opaque. 0x33 on the next line is 51, exactly 20%.
   */
  int color4CFFFFFF = Color.parseColor("#4CFFFFFF");
  int color33FFFFFF = Color.parseColor("#33FFFFFF");
  /**
   * Alpha 0 makes this fully transparent. The int is still 0x00FFFFFF, which is not 0, so it does
   * not compare equal to transparent black.
   */
  int color00FFFFFF = Color.parseColor("#00FFFFFF");
  /**
   * These black overlays are very faint: 0x05 is 5 of 255 (about 2%), 0x08 is about 3%, and 0x0d
   * (13) is about 5%.
   */
  int color05000000 = Color.parseColor("#05000000");
  int color08000000 = Color.parseColor("#08000000");
  int color0d000000 = Color.parseColor("#0d000000");
  /**
   * Alpha 0x1A is 26 of 255, about 10% black. shadowColor copies this value.
   */
  int color1A000000 = Color.parseColor("#1A000000");
  /**
   * 20% black. colorCoverShade copies this value.
   */
  int color33000000 = Color.parseColor("#33000000");
  /**
   * Stores the 0x4c alpha, 76 of 255, about 30% black.
   */
  int color4c000000 = computeColor4c000000();

  // Only the last parsed color is kept; the earlier ones are parsed and discarded.
  static int computeColor4c000000() {
    // Parsed but not stored. Only the returned string's value reaches color4c000000.
    Color.parseColor("#40000000");
    return Color.parseColor("#4c000000");
  }

  int color7F000000 = Color.parseColor("#7F000000");
  int colorB3000000 = Color.parseColor("#B3000000");
  /**
   * Six hex digits get an implied alpha of FF, so this is 0xFF25252F. As a Java int that is
   * negative, which is normal for opaque ARGB values. Many text-colour tokens copy it.
   */
  int color25252F = Color.parseColor("#25252F");
  int color0FA4FA = Color.parseColor("#0FA4FA");
  int color0F7DFA = Color.parseColor("#0F7DFA");
  int colorDBF4FF = Color.parseColor("#DBF4FF");
  int color848484 = Color.parseColor("#848484");
  /**
   * Opaque black, 0xFF000000. This is distinct from the alpha-prefixed black overlays above.
   */
  int color000000 = Color.parseColor("#000000");
  int colorFFAC23 = Color.parseColor("#FFAC23");
  int colorF6F6F6 = Color.parseColor("#F6F6F6");
  int colorF8F8F8 = Color.parseColor("#F8F8F8");
  int color99C2D4 = Color.parseColor("#99C2D4");
  int color9A9A9A = Color.parseColor("#9A9A9A");
  int color22222F = Color.parseColor("#22222F");
  int color222222 = Color.parseColor("#222222");
  int color999999 = Color.parseColor("#999999");
  /**
   * The helper's returned string decides the stored value. The first parsed string is not kept.
   */
  int color79D0E6 = computeColor79D0E6();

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
   * Parses the same string as color25252F, so it holds the same int.
   */
  int color25252FAlt = Color.parseColor("#25252F");
  int colorEDF0F2 = Color.parseColor("#EDF0F2");
  int colorE8E8E8 = Color.parseColor("#E8E8E8");
  /**
   * The helper's final string matches colorF6F6F6, so both fields hold the same int. The
   * background tokens below read colorF6F6F6.
   */
  int colorF6F6F6Alt = computeColorF6F6F6Alt();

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
  /**
   * The stored value comes from the helper's returned string. The earlier parse in the helper is
   * not kept.
   */
  int color007DFF = computeColor007DFF();

  static int computeColor007DFF() {
    Color.parseColor("#8A898F");
    return Color.parseColor("#007DFF");
  }

  int color5F5F5F = Color.parseColor("#5F5F5F");
  int colorD8D8D8 = computeColorD8D8D8();

  static int computeColorD8D8D8() {
    Color.parseColor("#E7E7E7");
    return Color.parseColor("#D8D8D8");
  }

  /**
   * The helper parses four strings. Only the last one becomes this field.
   */
  int color4F8F86 = computeColor4F8F86();

  static int computeColor4F8F86() {
    Color.parseColor("#1A77F2");
    Color.parseColor("#266C7E");
    Color.parseColor("#666666");
    return Color.parseColor("#4F8F86");
  }

  /**
   * Hex parsing ignores letter case, so "#5ad266" yields the same int as color5AD266.
   */
  int colorLower5AD266 = Color.parseColor("#5ad266");
  int color919191 = Color.parseColor("#919191");
  int colorFF5252 = computeColorFF5252();

  static int computeColorFF5252() {
    Color.parseColor("#E1E1E1");
    return Color.parseColor("#FF5252");
  }

  int color3C3C3C = computeColor3C3C3C();

  static int computeColor3C3C3C() {
    Color.parseColor("#FAFAFA");
    return Color.parseColor("#3C3C3C");
  }

  int colorF1F1F1 = Color.parseColor("#F1F1F1");
  int color0F95FA = Color.parseColor("#0F95FA");
  /**
   * HINT_TEXT_COLOR, hintTextColor, colorTextHint, textColorHint and colorHint all copy this
   * helper result.
   */
  int colorB8B8BF = computeColorB8B8BF();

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
  /**
   * MALE_TAG_COLOR copies this helper result.
   */
  int color4EB0FA = computeColor4EB0FA();

  static int computeColor4EB0FA() {
    Color.parseColor("#FF6280");
    return Color.parseColor("#4EB0FA");
  }

  /**
   * Paired with color2198F7 on the next line as the start and end of two gradient token pairs
   * further down.
   */
  int color71C2FF = Color.parseColor("#71C2FF");
  int color2198F7 = Color.parseColor("#2198F7");
  int colorFD6384 = Color.parseColor("#FD6384");
  int color5742E7 = Color.parseColor("#5742E7");
  int colorD671FF = Color.parseColor("#D671FF");
  int color0D5EBE = Color.parseColor("#0D5EBE");
  int colorAFAFB7 = Color.parseColor("#AFAFB7");
  int colorD9D9D9 = Color.parseColor("#D9D9D9");
  int color74D543 = computeColor74D543();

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
  /**
   * Of the three strings parsed in the helper, only the third is stored.
   */
  int colorFFDFDF = computeColorFFDFDF();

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

  static int computeColor4A4A4A() {
    Color.parseColor("#747480");
    return Color.parseColor("#4A4A4A");
  }

  int colorFFC63E = Color.parseColor("#FFC63E");
  /**
   * The helper returns the same string as colorF55C5C, so this field holds the same int.
   */
  int colorF55C5CAlt = computeColorF55C5CAlt();

  static int computeColorF55C5CAlt() {
    Color.parseColor("#ECECEC");
    return Color.parseColor("#F55C5C");
  }

  int color7FD0FF = computeColor7FD0FF();

  static int computeColor7FD0FF() {
    Color.parseColor("#fffaed");
    return Color.parseColor("#7FD0FF");
  }

  /**
   * Same string as color0F7DFA, so this field holds the same int.
   */
  int color0F7DFAAlt = Color.parseColor("#0F7DFA");
  int colorFFCA76 = Color.parseColor("#FFCA76");
  int colorFF2553 = Color.parseColor("#FF2553");
  int colorFFE19D = Color.parseColor("#FFE19D");
  int colorF7F7F7 = computeColorF7F7F7();

  static int computeColorF7F7F7() {
    Color.parseColor("#F98111");
    return Color.parseColor("#F7F7F7");
  }

  /**
   * Same RGB as color25252F with alpha 0xB3 (179), so it is the primary text colour at about 70%
   * opacity.
   */
  int colorB325252F = Color.parseColor("#B325252F");
  /**
   * Alpha 0x4d is 77 of 255, about 30% of the 0F95FA blue. The helper's 0x99 variant is parsed but
   * not stored.
   */
  int color4d0F95FA = computeColor4d0F95FA();

  static int computeColor4d0F95FA() {
    Color.parseColor("#990F95FA");
    return Color.parseColor("#4d0F95FA");
  }

  /**
   * Copies the int from color0F95FA. This works only because that field is declared and
   * initialized above. Initializers run top to bottom, and an alias must refer to a field that has
   * already been set.
   */
  int colorBlueAlias = color0F95FA;
  /**
   * Light tints of the same blue: alpha 0x17 is 23 (about 9%) and 0x19 on the next line is 25
   * (about 10%).
   */
  int color170F95FA = Color.parseColor("#170F95FA");
  int color190F95FA = Color.parseColor("#190F95FA");
  /**
   * The lowercase string gives 0xFFFFFFFF, which is -1 as a Java int. It is opaque white.
   */
  int colorFFFFFF = Color.parseColor("#ffffff");
  int colorA6D9FF = Color.parseColor("#A6D9FF");
  int colorBlueAlias2 = color0F95FA;

  // Named tokens the views read; each stands for one of the sizes or colours above.
  int edgeMargin = dimen16dp;
  /**
   * Tokens hold copied values. Changing dimen44dp's input changes every token that copies it, here
   * and in buttonHeight, SWITCH_WIDTH, guideBarOffset and others, but editing a token line affects
   * only that token.
   */
  int titleBarHeight = dimen44dp;
  int iconSize = dimen24dp;
  /**
   * Many names below copy dimen16dp, such as SPACING_DEFAULT, MARGIN and pageMargin. They are
   * separate fields with equal values.
   */
  int SPACING_DEFAULT = dimen16dp;
  int buttonHeight = dimen44dp;
  int avatarSize = dimen48dp;
  int ICON_SIZE = dimen24dp;
  int pageMargin = dimen16dp;
  int cornerRadius = dimen8dp;
  /**
   * Hairline tokens like this one, strokeWidth and LINE_HEIGHT share the 0.5dp conversion. They
   * always match each other in pixels.
   */
  int dividerHeight = dimen0_5dp;
  int MARGIN = dimen16dp;
  int marginNormal = dimen16dp;
  /**
   * Opaque 0xFFEDEDED. It is the shared source for the divider, line and border colour tokens.
   */
  int dividerColor = colorEDEDED;
  int itemSpacing = dimen12dp;
  int itemHeight = dimen56dp;
  int PAGE_HORIZONTAL_MARGIN = dimen16dp;
  /**
   * Both spellings of the secondary text colour, here and at textColorSecondary and
   * TEXT_COLOR_SECONDARY, copy color89898F.
   */
  int SECONDARY_TEXT_COLOR = color89898F;
  int primaryTextColor = color25252F;
  int spacingSmall = dimen8dp;
  int accentColor = color0F95FA;
  int smallSpacing = dimen8dp;
  int CORNER_RADIUS = dimen8dp;
  int buttonCornerRadius = dimen8dp;
  int PRIMARY_TEXT_COLOR = color25252F;
  int SMALL_ICON_SIZE = dimen16dp;
  /**
   * 49dp comes out to 147px at a density of 3.0.
   */
  int tabBarHeight = dimen49dp;
  int contentLeftMargin = dimen72dp;
  int horizontalMargin = dimen16dp;
  int AVATAR_SIZE = dimen48dp;
  int smallDimen = dimen8dp;
  int secondaryTextColor = color89898F;
  int SPACING_LARGE = dimen24dp;
  int SMALL_SPACING = dimen8dp;
  int CONTENT_PADDING = dimen16dp;
  int colorAccent = color0F95FA;
  int SIDE_PADDING = dimen16dp;
  int contentMargin = dimen16dp;
  int badgeSize = dimen16dp;
  int standardSpacing = dimen16dp;
  int itemMarginTop = dimen12dp;
  int DIALOG_RADIUS = dimen12dp;
  int mediumMargin = dimen12dp;
  int horizontalPadding = dimen16dp;
  int searchIconSize = dimen24dp;
  int linkColor = color0F95FA;
  int SPACING_SMALL = dimen8dp;
  int ITEM_INNER_MARGIN = dimen12dp;
  /**
   * Reads a helper-initialized colour. This works because computeColorB8B8BF already ran when
   * colorB8B8BF was initialized above.
   */
  int HINT_TEXT_COLOR = colorB8B8BF;
  int ARROW_WIDTH = dimen8dp;
  int tabBottomSpace = dimen4dp;
  int gridSpacing = dimen12dp;
  int SPACING = dimen16dp;
  int ROW_HEIGHT = dimen56dp;
  int smallMargin = dimen8dp;
  int colorTextHint = colorB8B8BF;
  int AVATAR_OVERLAP = dimen8dp;
  int TAG_PADDING_HORIZONTAL = dimen8dp;
  int bottomBarHeight = dimen56dp;
  int mediumSpacing = dimen12dp;
  int TEXT_RIGHT_MARGIN = dimen12dp;
  int listItemHeight = dimen56dp;
  int searchBarHeight = dimen36dp;
  int buttonWidth = dimen80dp;
  int playIconSize = dimen32dp;
  int TAG_VERTICAL_PADDING = dimen8dp;
  /**
   * Holds -1, opaque white, copied from colorFFFFFF.
   */
  int dialogBackgroundColor = colorFFFFFF;
  int hintTextColor = colorB8B8BF;
  int MEDIUM_SPACING = dimen12dp;
  int SECTION_BOTTOM_MARGIN = dimen12dp;
  int TITLE_TEXT_COLOR = color25252F;
  int iconSizeLarge = dimen48dp;
  int iconButtonSize = dimen40dp;
  int tabIconSize = dimen24dp;
  int pagePadding = dimen16dp;
  int colorNoticeBackground = colorF1F1F1;
  /**
   * 240dp from the helper. At a density of 2.0 that is 480px.
   */
  int shareCardWidth = dimen240dp;
  int SHARE_CARD_WIDTH = dimen240dp;
  int dimenContentPadding = dimen16dp;
  int SPACING_COMPACT = dimen4dp;
  int colorTextPrimary = color25252F;
  int SIZE_SMALL = dimen16dp;
  int TAG_PADDING_VERTICAL = dimen8dp;
  int LOADING_SIZE = dimen24dp;
  int DRAWABLE_PADDING = dimen8dp;
  int colorTextSecondary = color89898F;
  int thumbnailSize = dimen80dp;
  int contentSpacing = dimen12dp;
  /**
   * Copies colorF6F6F6, not the Alt field. The two hold the same int.
   */
  int placeholderColor = colorF6F6F6;
  int TITLE_TOP_MARGIN = dimen12dp;
  int messagePaddingVertical = dimen8dp;
  int sectionTopMargin = dimen12dp;
  int dimenBottomMargin = dimen12dp;
  int sizeLarge = dimen200dp;
  int textColorPrimary = color25252F;
  int colorPageBackground = colorF6F6F6;
  int mediumDimen = dimen12dp;
  int drawablePadding = dimen8dp;
  int iconSpacing = dimen12dp;
  int disabledButtonColor = colorB2B2B2;
  int rowHeight = dimen56dp;
  int ICON_BOTTOM_MARGIN = dimen12dp;
  int LARGE_ITEM_SIZE = dimen100dp;
  int CONTENT_SPACING = dimen12dp;
  int BODY_SIDE_MARGIN = dimen16dp;
  int DIVIDER_COLOR = colorEDEDED;
  /**
   * Like most margin tokens here, this copies dimen12dp. At a density of 2.0 it is 24px.
   */
  int topSpacing = dimen12dp;
  int guideBarOffset = dimen44dp;
  int indicatorLineHeight = dimen2dp;
  int closeIconSize = dimen24dp;
  int CLOSE_ICON_SIZE = dimen24dp;
  int strokeWidth = dimen0_5dp;
  int NORMAL_TEXT_COLOR = color25252F;
  int ACTION_TEXT_COLOR = color0F95FA;
  int ICON_BACKGROUND_COLOR = colorF1F1F1;
  int ROW_ICON_SIZE = dimen24dp;
  int colorDivider = colorEDEDED;
  int arrowWidth = dimen8dp;
  int popupOffsetX = dimen8dp;
  int TITLE_ITEM_HEIGHT = dimen48dp;
  int HAIRLINE_WIDTH = dimen0_5dp;
  int DOT_SIZE = dimen8dp;
  int VISITOR_BADGE_COLOR = colorF55C5C;
  /**
   * The helper-initialized blue. The other two gender tags use colorFD6384 and colorAFAFB7.
   */
  int MALE_TAG_COLOR = color4EB0FA;
  int FEMALE_TAG_COLOR = colorFD6384;
  int SECRET_TAG_COLOR = colorAFAFB7;
  int SWITCH_WIDTH = dimen44dp;
  int SWITCH_HEIGHT = dimen24dp;
  int SWITCH_RIGHT_MARGIN = dimen12dp;
  int RED_POINT_COLOR = colorF55C5C;
  int RED_POINT_SIZE = dimen8dp;
  int VISITOR_AVATAR_SIZE = dimen48dp;
  int VISITOR_TEXT_INSET = dimen8dp;
  int dialogItemHeight = dimen50dp;
  int dimenBottomBar = dimen56dp;
  /**
   * Holds a pixel count like every dimen token, not a scaled text-size value.
   */
  int textSizeSmall = dimen12dp;
  int sectionHeaderHeight = dimen32dp;
  int sectionBackgroundColor = colorF6F6F6;
  int colorBackground = colorF6F6F6;
  int avatarMargin = dimen12dp;
  int clearIconSize = dimen24dp;
  int lineWidth = dimen0_5dp;
  int colorLine = colorEDEDED;
  int itemContentMargin = dimen16dp;
  int loadingIconSize = dimen24dp;
  /**
   * A plain copy of dimen44dp under a numbered name.
   */
  int dimen44dp0 = dimen44dp;
  int memberBarHeight = dimen40dp;
  int titleBarSpacing = dimen12dp;
  int verticalPadding = dimen8dp;
  int buttonRadius = dimen8dp;
  int primaryColor = color0F95FA;
  /**
   * Tag colours pair green 5AD266 here with orange FFAC23 for FIRST_TAG_COLOR.
   */
  int SECOND_TAG_COLOR = color5AD266;
  int TAG_CORNER_RADIUS = dimen4dp;
  int FIRST_TAG_COLOR = colorFFAC23;
  int titleTopMargin = dimen12dp;
  int dimenTall = dimen200dp;
  int messagePaddingHorizontal = dimen16dp;
  int optionIconSize = dimen24dp;
  int optionItemHeight = dimen56dp;
  int sectionDividerHeight = dimen0_5dp;
  int pagePaddingVertical = dimen16dp;
  int pageBackgroundColor = colorF6F6F6;
  int marginMedium = dimen12dp;
  int avatarCornerRadius = dimen8dp;
  int spacingMedium = dimen12dp;
  int dialogCornerRadius = dimen12dp;
  int iconBottomMargin = dimen12dp;
  int textColorSecondary = color89898F;
  int sectionSpacing = dimen12dp;
  /**
   * Reads dimen60dp from its helper. At a density of 2.0 this is 120px.
   */
  int dialCodeWidth = dimen60dp;
  int ICON_SIDE_MARGIN = dimen16dp;
  int COLOR_DISABLED = colorB2B2B2;
  int CODE_INPUT_WIDTH = dimen200dp;
  int VIDEO_INFO_LEFT_MARGIN = dimen12dp;
  int GROUP_AVATAR_SIZE = dimen56dp;
  int BUTTON_HEIGHT = dimen44dp;
  int BODY_TOP_MARGIN = dimen12dp;
  int BUBBLE_CORNER_RADIUS = dimen8dp;
  int TEXT_VERTICAL_PADDING = dimen8dp;
  int SEND_ICON_SIZE = dimen24dp;
  int positiveColor = color0F95FA;
  int disabledColor = colorB2B2B2;
  int cardBackgroundColor = colorFFFFFF;
  int pageHorizontalMargin = dimen16dp;
  int lineThickness = dimen0_5dp;
  int badgeTopMargin = dimen12dp;
  int compactSpacing = dimen4dp;
  int footerHeight = dimen50dp;
  int colorButtonBg = colorF1F1F1;
  int colorHighlight = color0F95FA;
  int dimenTopMargin = dimen12dp;
  int colorTextMessage = color25252F;
  int dimenErrorIcon = dimen100dp;
  int gameIconSize = dimen64dp;
  int edgePadding = dimen16dp;
  int searchBoxHeight = dimen36dp;
  int bannerHeight = dimen100dp;
  int commonPadding = dimen16dp;
  /**
   * Copies the helper-initialized 120dp value.
   */
  int dialogHeaderHeight = dimen120dp;
  int DIVIDER_HEIGHT = dimen0_5dp;
  int TEXT_COLOR_SECONDARY = color89898F;
  /**
   * Chains two copies: colorBlueAlias took color0F95FA, and this takes colorBlueAlias, so all
   * three hold the same int.
   */
  int dccColorBlueAlias = colorBlueAlias;
  int notificationIconSize = dimen24dp;
  int SPACING_MEDIUM_SMALL = dimen8dp;
  int SPACING_MEDIUM_LARGE = dimen24dp;
  int SPACING_EXTRA_SMALL = dimen4dp;
  /**
   * A typeface style flag rather than a size or colour. Typeface.BOLD is a compile-time constant,
   * so reading this field alone does not initialize the interface.
   */
  int buttonStyle = Typeface.BOLD;
  int SECTION_SPACING = dimen12dp;
  int BUTTON_RADIUS = dimen8dp;
  int TEXT_COLOR_PRIMARY = color25252F;
  int tabBarBackgroundColor = colorF6F6F6;
  int tabMargin = dimen12dp;
  int pagerBackgroundColor = colorF6F6F6;
  int numberRightMargin = dimen12dp;
  int TIGHT_SPACING = dimen4dp;
  int ICON_PADDING = dimen8dp;
  int memberHintTopMargin = dimen12dp;
  /**
   * Parsed directly rather than copied. Six digits mean it is opaque.
   */
  int color999DB8 = Color.parseColor("#999DB8");
  int ROW_LABEL_MARGIN = dimen12dp;
  int ICON_MARGIN = dimen12dp;
  int ROW_CONTENT_END_MARGIN = dimen16dp;
  int ROW_DIVIDER_COLOR = colorEDEDED;
  int CHIP_TEXT_COLOR = color89898F;
  int CHIP_HEIGHT = dimen28dp;
  int colorPanelBackground = colorF6F6F6;
  int popupOffsetY = dimen8dp;
  int borderWidth = dimen0_5dp;
  int borderRadius = dimen8dp;
  int editButtonWidth = dimen64dp;
  int editButtonHeight = dimen28dp;
  int visitorsTopMargin = dimen12dp;
  int SUBTITLE_END_MARGIN = dimen12dp;
  int MEDIA_THUMB_SIZE = dimen80dp;
  int GENDER_LABEL_END_MARGIN = dimen12dp;
  int ENTRY_TEXT_MAX_WIDTH = dimen200dp;
  /**
   * A fixed 24dp conversion. It is not measured from the window.
   */
  int statusBarHeight = dimen24dp;
  int bottomMargin = dimen12dp;
  int colorPrimary = color0F95FA;
  int colorDisabled = colorB2B2B2;
  int BOTTOM_TEXT_RIGHT_MARGIN = dimen12dp;
  int BOTTOM_TEXT_TOP_MARGIN = dimen12dp;
  int RED_POINT_TEXT_MARGIN = dimen12dp;
  int VISITOR_DIVIDER_COLOR = colorEDEDED;
  int VISITOR_NAME_COLOR = color25252F;
  int SECTION_TITLE_BACKGROUND = colorF6F6F6;
  int selectedItemColor = color0F95FA;
  int searchSpacing = dimen12dp;
  int searchBottomMargin = dimen12dp;
  int sidebarWidth = dimen20dp;
  int sidebarTopMargin = dimen16dp;
  int sidebarRightMargin = dimen16dp;
  int sidebarBottomMargin = dimen16dp;
  int sectionTextColor = color89898F;
  int inputCornerRadius = dimen8dp;
  int searchIconMargin = dimen12dp;
  int colorIcon = color89898F;
  int clearIconMargin = dimen12dp;
  int colorItemDivider = colorEDEDED;
  int replyExtraHeight = dimen44dp;
  int popupRadius = dimen12dp;
  int imagePlaceholderColor = colorF6F6F6;
  /**
   * Paired with roomGradientEndColor. colorGradientStart and colorGradientEnd further down copy
   * the same two values.
   */
  int roomGradientStartColor = color71C2FF;
  int roomGradientEndColor = color2198F7;
  int memberBarMarginBottom = dimen12dp;
  int inputBarHeight = dimen50dp;
  int CHAT_ID_TOP_MARGIN = dimen12dp;
  int INFO_LEFT_MARGIN = dimen12dp;
  int INTRO_TOP_MARGIN = dimen12dp;
  int TAG_SPACING = dimen12dp;
  int BOTTOM_PADDING = dimen8dp;
  int iconPadding = dimen8dp;
  int thumbnailSpacing = dimen12dp;
  int thumbnailTopMargin = dimen12dp;
  int borderColor = colorEDEDED;
  int smallPadding = dimen8dp;
  /**
   * 10% black, copied from color1A000000.
   */
  int shadowColor = color1A000000;
  int durationBarHeight = dimen20dp;
  int GRID_HEIGHT = dimen100dp;
  int GRID_TOP_MARGIN = dimen12dp;
  int contentTopMargin = dimen16dp;
  int messageTextColor = color25252F;
  int friendMessageTopMargin = dimen12dp;
  int sentMessageTopMargin = dimen12dp;
  int messageBackgroundColor = colorFFFFFF;
  int buttonSideMargin = dimen16dp;
  /**
   * Declared here rather than with the other dp values. Any token copying it must be placed below
   * this line because initializers run in textual order.
   */
  int dimen58dp = ScreenUtils.dpToPxByDensity(AajaChatApplication.getAppContext(), 58.0f);
  int buttonColor = color0F95FA;
  int marginLarge = dimen24dp;
  int bellPivotY = dimen2dp;
  int bellWidth = dimen80dp;
  /**
   * 300dp becomes 900px at a density of 3.0. It is fixed and not bounded by the screen size.
   */
  int dialogHeight = dimen300dp;
  int marginSmall = dimen8dp;
  int iconHeight = dimen24dp;
  int contactItemHeight = dimen64dp;
  int statusTopMargin = dimen12dp;
  int buttonStrokeWidth = dimen0_5dp;
  int footerTextColor = color89898F;
  int buttonBackgroundColor = color0F95FA;
  int buttonTextColor = colorFFFFFF;
  int textColorHint = colorB8B8BF;
  int spacingLarge = dimen24dp;
  int hintTopMargin = dimen12dp;
  int otherLoginTopMargin = dimen12dp;
  int otherLoginBottomMargin = dimen12dp;
  /**
   * 280dp, which is 560px at a density of 2.0.
   */
  int dialogWidth = dimen280dp;
  int closeTouchPadding = dimen8dp;
  int dialogPhoneColor = color5AD266;
  int dialogButtonCornerRadius = dimen12dp;
  int phoneButtonTopMargin = dimen12dp;
  int dividerBottomMargin = dimen12dp;
  int facebookColor = color5071C3;
  int phoneColor = color5AD266;
  int mainLoginBottomMargin = dimen12dp;
  int fastLoginColor = color0F95FA;
  int fastLoginBottomMargin = dimen12dp;
  int colorDisabledText = colorB2B2B2;
  int colorDisabledIcon = colorB2B2B2;
  int agreeButtonBottomMargin = dimen12dp;
  int logoTopMargin = dimen12dp;
  int privacyTextBottomMargin = dimen12dp;
  int enabledButtonColor = color0F95FA;
  int countryTopMargin = dimen12dp;
  int buttonTopMargin = dimen12dp;
  int dividerWidth = dimen0_5dp;
  int inputLeftMargin = dimen12dp;
  int inputRightMargin = dimen12dp;
  int DIVIDER_BOTTOM_MARGIN = dimen12dp;
  int arrowHeight = dimen12dp;
  int flagPadding = dimen8dp;
  int PHONE_TOP_MARGIN = dimen12dp;
  int TITLE_BAR_HEIGHT = dimen44dp;
  int HINT_TOP_MARGIN = dimen12dp;
  int RESEND_TOP_MARGIN = dimen12dp;
  int COLOR_CODE_LINE = colorE0E0E0;
  int COLOR_TITLE = color25252F;
  int THUMB_CORNER_RADIUS = dimen4dp;
  int DURATION_TOP_MARGIN = dimen12dp;
  int DURATION_LEFT_MARGIN = dimen12dp;
  int VIDEO_NAME_TOP_MARGIN = dimen12dp;
  int VIDEO_NAME_LEFT_MARGIN = dimen12dp;
  int ICON_TINT_COLOR = color89898F;
  int GROUP_ITEM_HEIGHT = dimen72dp;
  /**
   * A 90dp row. The group rows on the line above use 72dp.
   */
  int VIDEO_ITEM_HEIGHT = dimen90dp;
  int ACCENT_COLOR = color0F95FA;
  int GROUP_NAME_MARGIN = dimen12dp;
  int GROUP_NAME_TOP_MARGIN = dimen12dp;
  int GROUP_COUNT_LEFT_MARGIN = dimen12dp;
  int GROUP_COUNT_TOP_MARGIN = dimen12dp;
  int ARROW_HEIGHT = dimen12dp;
  int BUBBLE_BOTTOM_MARGIN = dimen12dp;
  int LIKE_BOTTOM_MARGIN = dimen12dp;
  int LIKE_ICON_PADDING = dimen8dp;
  /**
   * Outgoing and incoming bubble colours differ: DBF4FF here versus F6F6F6 for OTHER_BUBBLE_COLOR.
   */
  int SELF_BUBBLE_COLOR = colorDBF4FF;
  int OTHER_BUBBLE_COLOR = colorF6F6F6;
  int OTHER_BODY_START_MARGIN = dimen12dp;
  int SELF_BODY_END_MARGIN = dimen12dp;
  int SEND_ICON_PADDING = dimen8dp;
  int EMPTY_HINT_TOP_MARGIN = dimen12dp;
  int MORE_BUTTON_HEIGHT = dimen36dp;
  int NAME_ROW_START_MARGIN = dimen12dp;
  int TIME_TEXT_COLOR = color89898F;
  int cardCornerRadius = dimen12dp;
  int taskRowHeight = dimen64dp;
  int colorTipsText = color89898F;
  int colorGradientStart = color71C2FF;
  int colorGradientEnd = color2198F7;
  int titleTextColor = color25252F;
  int textTopMargin = dimen12dp;
  int actionTextColor = color0F95FA;
  int actionRightMargin = dimen12dp;
  int indicatorLineWidth = dimen20dp;
  int dividerTopMargin = dimen12dp;
  int normalTextColor = color25252F;
  int headerTopMargin = dimen12dp;
  int headerStartMargin = dimen12dp;
  int thumbBackgroundColor = colorF6F6F6;
  int shadowHeight = dimen4dp;
  int dateHeaderHeight = dimen32dp;
  int buttonEnabledColor = color0F95FA;
  int buttonDisabledColor = colorB2B2B2;
  int ARC_COLOR = color0F95FA;
  int spacingTiny = dimen4dp;
  int badgeLeftOffset = dimen12dp;
  int headerHeight = dimen56dp;
  /**
   * 20% black, copied from color33000000.
   */
  int colorCoverShade = color33000000;
  int buttonVerticalMargin = dimen12dp;
  int buttonHorizontalMargin = dimen16dp;
  int listStartMargin = dimen12dp;
  int rowTopMargin = dimen12dp;
  int messageRightMargin = dimen12dp;
  int guideTopMargin = dimen12dp;
  /**
   * Copies the helper-initialized 120dp value.
   */
  int enterButtonWidth = dimen120dp;
  int enterTopMargin = dimen12dp;
  int avatarTopMargin = dimen12dp;
  int subtitleTopMargin = dimen12dp;
  int rankPaddingTop = dimen8dp;
  int rankPaddingBottom = dimen8dp;
  int crownImageSize = dimen24dp;
  int crownBottomPadding = dimen8dp;
  int crownViewHeight = dimen30dp;
  int groupItemHeight = dimen72dp;
  int guideBarHeight = dimen44dp;
  int moreButtonHeight = dimen36dp;
  int moreButtonTopMargin = dimen12dp;
  int bannerBgColor = colorDBF4FF;
  int bannerTextColor = colorFFFFFF;
  int indicatorColor = color0F95FA;
  int tabItemSpacing = dimen24dp;
  int tabNormalColor = color89898F;
  int searchBgColor = colorF1F1F1;
  int gameIconWidth = dimen64dp;
  int gameIconHeight = dimen64dp;
  int postInputHeight = dimen100dp;
  int gridLeftMargin = dimen12dp;
  /**
   * 200dp, shared with sizeLarge, dimenTall, CODE_INPUT_WIDTH and other 200dp tokens.
   */
  int posterHeight = dimen200dp;
  int emojiSize = dimen24dp;
  int inputBackgroundColor = colorF6F6F6;
  int inputPaddingStart = dimen8dp;
  int inputHeight = dimen40dp;
  int dimenMsgThumb = dimen80dp;
  int gameItemHeight = dimen80dp;
  int sectionTitleHeight = dimen32dp;
  int shareRowSpacing = dimen12dp;
  int leftMarginDimen = dimen16dp;
  int closeIconMargin = dimen12dp;
  int messageTopMargin = dimen12dp;
  int remindTopMargin = dimen12dp;
  int CARD_HEIGHT = dimen80dp;
  int SPACING_EXTRA_LARGE = dimen32dp;
  int SPACING_TINY = dimen4dp;
  int DESC_TEXT_COLOR = color89898F;
  int SPACING_MEDIUM = dimen12dp;
  int colorHint = colorB8B8BF;
  int dimenIconPadding = dimen8dp;
  /**
   * With momentImageHeight at 150dp, the image box is 4:3, for example 400 by 300px at a density
   * of 2.0.
   */
  int momentImageWidth = dimen200dp;
  int momentImageHeight = dimen150dp;
  int dimenLabelRadius = dimen4dp;
  int colorBodyText = color25252F;
  int dimenCardRadius = dimen12dp;
  int colorCardBorder = colorEDEDED;
  int colorTitleText = color25252F;
  int TEXT_SPACING = dimen12dp;
  int BUTTON_COLOR = color0F95FA;
  /**
   * Another copy of the 0.5dp hairline conversion. It is the last field initialized in the
   * interface.
   */
  int LINE_HEIGHT = dimen0_5dp;
}
