/*
 * Holds the fixed list of group categories and a display-name mapping. Two ordered maps go from
 * category name to a colour drawable and to a gray drawable. Both maps are filled once, in the
 * static block, with the same 25 keys in the same order, and LinkedHashMap keeps that order for
 * iteration. buildCategories turns the colour map's keys into beans for the picker, and the item
 * view looks up icons and labels by the bean's name.
 */
package com.elverix.aajachat.business.category;

import com.aajachat.R;
import com.elverix.aajachat.common.bean.CategoryBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CategoryData {
    /**
     * Initialized before the static block runs, because static initializers execute in source
     * order; the block below relies on this map being non-null.
     */
    private static Map<String, Integer> colorIcons = new LinkedHashMap();
    /**
     * Null until the static block assigns it, which happens before any static method of the class
     * can run.
     */
    private static Map<String, Integer> grayIcons;

    /**
     * Returns null for a name not in the map; the key match is exact and case-sensitive.
     */
    public static Integer getGrayIcon(String category) {
        return grayIcons.get(category);
    }

    public static Integer getColorIcon(String category) {
        return colorIcons.get(category);
    }

    /**
     * Maps two raw keys to shorter labels, so "Dating&Girl" becomes "Dating" and "Adult" becomes
     * "18+", and returns any other name unchanged. A null category throws NullPointerException
     * because equals is called on it.
     */
    public static String getDisplayName(String category) {
        if (category.equals("Dating&Girl")) {
            return "Dating";
        }
        if (category.equals("Adult")) {
            return "18+";
        }
        return category;
    }

    /**
     * Walks the colour map in insertion order and skips "Trending", so it returns 24 beans, from
     * "Dating&Girl" to "Food&Drinks". A new list is built on every call, and only categoryName is
     * set on each bean.
     */
    public static List<CategoryBean> buildCategories() {
        List<CategoryBean> list = new ArrayList<>();
        for (String cat : colorIcons.keySet()) {
            if (!cat.equals("Trending")) {
                CategoryBean categoryBean = new CategoryBean();
                categoryBean.categoryName = cat;
                list.add(categoryBean);
            }
        }
        return list;
    }

    static {
        colorIcons.put("Trending", R.drawable.title_trending_icon);
        colorIcons.put("Dating&Girl", R.drawable.title_dating_icon);
        colorIcons.put("Adult", R.drawable.title_adult_icon);
        colorIcons.put("HD Movie", R.drawable.title_hdmovie_icon);
        colorIcons.put("Status", R.drawable.title_status_icon);
        colorIcons.put("Fashion", R.drawable.title_fashion_icon);
        colorIcons.put("Games", R.drawable.title_games_icon);
        colorIcons.put("EarnMoney", R.drawable.title_money_icon);
        colorIcons.put("Pets", R.drawable.title_pets_icon);
        colorIcons.put("Health", R.drawable.title_health_icon);
        colorIcons.put("Religion", R.drawable.title_religion_icon);
        colorIcons.put("Comedy", R.drawable.title_comeby_icon);
        colorIcons.put("Shopping", R.drawable.title_shopping_icon);
        colorIcons.put("Auto", R.drawable.title_auto_icon);
        colorIcons.put("Sports", R.drawable.title_sport_icon);
        colorIcons.put("Jobs", R.drawable.title_jobs_icon);
        colorIcons.put("Education", R.drawable.title_education_icon);
        colorIcons.put("Politics", R.drawable.title_politics_icon);
        colorIcons.put("Language", R.drawable.title_language_icon);
        colorIcons.put("Technology", R.drawable.title_tech_icon);
        colorIcons.put("Fan Club", R.drawable.title_fanclub_icon);
        colorIcons.put("Music", R.drawable.title_music_icon);
        colorIcons.put("Art", R.drawable.title_art_icon);
        colorIcons.put("Entertainment", R.drawable.title_entertainment_icon);
        colorIcons.put("Food&Drinks", R.drawable.title_food_icon);
        // The gray map is a second LinkedHashMap, filled with the same keys in the same order as
        // the colour map.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        grayIcons = linkedHashMap;
        linkedHashMap.put("Trending", R.drawable.title_trending_icon_gray);
        grayIcons.put("Dating&Girl", R.drawable.title_dating_icon_gray);
        grayIcons.put("Adult", R.drawable.title_adult_icon_gray);
        grayIcons.put("HD Movie", R.drawable.title_hdmovie_icon_gray);
        grayIcons.put("Status", R.drawable.title_status_icon_gray);
        grayIcons.put("Fashion", R.drawable.title_fashion_icon_gray);
        grayIcons.put("Games", R.drawable.title_games_icon_gray);
        grayIcons.put("EarnMoney", R.drawable.title_money_icon_gray);
        grayIcons.put("Pets", R.drawable.title_pets_icon_gray);
        grayIcons.put("Health", R.drawable.title_health_icon_gray);
        grayIcons.put("Religion", R.drawable.title_religion_icon_gray);
        grayIcons.put("Comedy", R.drawable.title_comeby_icon_gray);
        grayIcons.put("Shopping", R.drawable.title_shopping_icon_gray);
        grayIcons.put("Auto", R.drawable.title_auto_icon_gray);
        grayIcons.put("Sports", R.drawable.title_sport_icon_gray);
        grayIcons.put("Jobs", R.drawable.title_jobs_icon_gray);
        grayIcons.put("Education", R.drawable.title_education_icon_gray);
        grayIcons.put("Politics", R.drawable.title_politics_icon_gray);
        grayIcons.put("Language", R.drawable.title_language_icon_gray);
        grayIcons.put("Technology", R.drawable.title_tech_icon_gray);
        grayIcons.put("Fan Club", R.drawable.title_fanclub_icon_gray);
        grayIcons.put("Music", R.drawable.title_music_icon_gray);
        grayIcons.put("Art", R.drawable.title_art_icon_gray);
        grayIcons.put("Entertainment", R.drawable.title_entertainment_icon_gray);
        grayIcons.put("Food&Drinks", R.drawable.title_food_icon_gray);
    }
}
