/*
 * Builds the wallpaper setting screen: a title bar above a three-column RecyclerView. The gallery
 * and camera options, the colour palette and the "gallery" heading are placed in optionsContainer,
 * which is handed to WallpaperListAdapter as the grid's full-width header row. Every path that
 * yields a wallpaper value goes through WallpaperSelectListener to the presenter: palette taps and
 * grid taps directly, and gallery or camera results through the activity's onActivityResult.
 */
package com.elverix.aajachat.business.chat.group.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.permission.PermissionChecks;
import app.permission.PermissionGroups;
import app.permission.PermissionHelper;
import app.permission.PermissionsManager;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.group.setting.GroupItemView;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.List;

class WallpaperSettingView extends LinearLayout implements View.OnClickListener {
    private WallpaperSelectListener listener;
    private ColorPaletteView mColorPalette;
    private LinearLayout optionsContainer;
    private RecyclerView wallpaperGrid;
    private TitleBar titleBar;

    interface WallpaperSelectListener {
        void onWallpaperSelected(String str);
    }

    public WallpaperSettingView(Context context) {
        super(context);
        initViews();
    }

    private void addCameraOption() {
        GroupItemView groupItemView = new GroupItemView(getContext());
        groupItemView.setIconDrawable(R.drawable.camera, ThemeTokens.optionIconSize, ThemeTokens.dimen18dp);
        groupItemView.setName(getResources().getString(R.string.take_picture));
        groupItemView.setArrowVisibility(View.VISIBLE);
        this.optionsContainer.addView(groupItemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.optionItemHeight));
        groupItemView.setOnClickListener(view -> {
            // The output path is fixed before the permission request, so the capture target is the
            // same path WallpaperSettingActivity reads for request code 2.
            String wallpaperPath = StoragePaths.getWallpaperPath();
            PermissionHelper.requestCameraPermission((Activity) getContext(), () -> ActivityNavigator.openCamera((Activity) getContext(), wallpaperPath), "");
            WallpaperAnalytics.trackGallery();
        });
    }

    private void addColorPalette() {
        LanguageTextView languageTextView = new LanguageTextView(getContext());
        languageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        languageTextView.setTextColor(ThemeTokens.color25252FAlt);
        languageTextView.setTextById(R.string.wallpaper_pure_color);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ThemeTokens.contentMargin;
        layoutParams.leftMargin = ThemeTokens.edgeMargin;
        this.optionsContainer.addView(languageTextView, layoutParams);
        this.mColorPalette = new ColorPaletteView(getContext());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.bottomMargin = ThemeTokens.edgeMargin;
        layoutParams2.topMargin = ThemeTokens.edgeMargin;
        this.optionsContainer.addView(this.mColorPalette, layoutParams2);
        // The cast picks the ColorPaletteView overload of setOnClickListener rather than View's,
        // so the lambda receives the colour string.
        this.mColorPalette.setOnClickListener((ColorPaletteView.ColorClickListener) str -> {
            WallpaperSelectListener wallpaperSelectListener = this.listener;
            if (wallpaperSelectListener != null) {
                wallpaperSelectListener.onWallpaperSelected(str);
            }
            WallpaperAnalytics.trackPureColor();
        });
    }

    private void addDivider(int i) {
        View view = new View(getContext());
        view.setBackgroundColor(ThemeTokens.dividerColor);
        this.optionsContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, i));
    }

    private void addGalleryOption() {
        GroupItemView groupItemView = new GroupItemView(getContext());
        groupItemView.setIconDrawable(R.drawable.albums, ThemeTokens.optionIconSize, ThemeTokens.dimen18dp);
        groupItemView.setName(getResources().getString(R.string.choose_from_gallery));
        groupItemView.setArrowVisibility(View.VISIBLE);
        this.optionsContainer.addView(groupItemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.optionItemHeight));
        groupItemView.setOnClickListener(view -> {
            // If storage permission is already held, the picker opens at once. Otherwise
            // WallpaperGalleryPermission opens it with the same request code 0 once access is
            // granted.
            if (PermissionChecks.hasStoragePermission(getContext())) {
                ActivityNavigator.openImagePicker((Activity) getContext(), 0);
            } else {
                PermissionsManager.getInstance().request((Activity) getContext(), PermissionGroups.STORAGE_PERMISSIONS, new WallpaperGalleryPermission(this));
            }
            WallpaperAnalytics.trackTakePhoto();
        });
    }

    // Builds the options block; it is shown as the header row of the wallpaper grid
    private void addOptionSections() {
        // optionsContainer is never added to this LinearLayout directly. Its only parent is the
        // grid, which hosts it through the adapter header, so it scrolls together with the
        // wallpapers.
        this.optionsContainer = new LinearLayout(getContext());
        this.optionsContainer.setOrientation(LinearLayout.VERTICAL);
        addDivider(ThemeTokens.dividerHeight);
        addGalleryOption();
        addDivider(ThemeTokens.dividerHeight);
        addCameraOption();
        addDivider(ThemeTokens.sectionDividerHeight);
        addColorPalette();
        addDivider(ThemeTokens.sectionDividerHeight);
    }

    private void addTitleBar() {
        this.titleBar = new TitleBar(getContext());
        this.titleBar.setTitleText(R.string.wallpaper_title);
        this.titleBar.setRightIconResource(R.drawable.wallpaper_market);
        // The right icon opens a fixed store URL through ActivityNavigator.openStoreUrl.
        this.titleBar.setRightIconClickListener(view -> ActivityNavigator.openStoreUrl(getContext(), "https://play.google.com/store/apps/details?id=com.example.wallpapers&referrer=utm_source%3Dchat_wallpaper"));
        addView(this.titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.titleBarHeight));
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        addTitleBar();
        addOptionSections();
        setupGrid();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    void setWallpaperSelectListener(WallpaperSelectListener wallpaperSelectListener) {
        this.listener = wallpaperSelectListener;
    }

    private void setupGrid() {
        LanguageTextView languageTextView = new LanguageTextView(getContext());
        languageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        languageTextView.setTextColor(ThemeTokens.color25252FAlt);
        languageTextView.setTextById(R.string.wallpaper_gallery);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ThemeTokens.contentMargin;
        layoutParams.leftMargin = ThemeTokens.edgeMargin;
        // The heading is added last, so it sits at the bottom of the header row, directly above
        // the first wallpaper row.
        this.optionsContainer.addView(languageTextView, layoutParams);
        this.wallpaperGrid = new RecyclerView(getContext());
        this.wallpaperGrid.setBackgroundColor(Color.WHITE);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        // The header row spans the whole grid width
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Position 0 takes all 3 spans, so the header row fills the full width and
                // wallpapers fill the rows below it, three per row.
                return i == 0 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        this.wallpaperGrid.setLayoutManager(gridLayoutManager);
        this.wallpaperGrid.setHasFixedSize(true);
        this.wallpaperGrid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                // getChildAdapterPosition() returns the adapter position. Row 0, the header, gets no offsets.
                int e = recyclerView.getChildAdapterPosition(view);
                if (e != 0) {
                    rect.left = ThemeTokens.itemSpacing;
                    rect.right = ThemeTokens.itemSpacing;
                    rect.top = ThemeTokens.edgeMargin;
                    rect.bottom = ThemeTokens.itemSpacing;
                    // The image at adapter position e sits in column (e - 1) % 3, so e % 3 == 1
                    // marks the first column and e % 3 == 0 the third. For example, e = 1 widens
                    // its left offset to edgeMargin, e = 3 widens its right offset, and e = 2
                    // keeps itemSpacing on both sides.
                    int i = e % 3;
                    if (i == 1) {
                        rect.left = ThemeTokens.edgeMargin;
                    } else if (i == 0) {
                        rect.right = ThemeTokens.edgeMargin;
                    }
                }
            }
        });
        addView(this.wallpaperGrid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    void showWallpapers(List<String> list) {
        // Each call creates a new adapter that reuses optionsContainer as its header view. Taps on
        // the bundled images go through the same listener as palette taps.
        this.wallpaperGrid.setAdapter(new WallpaperListAdapter(this.optionsContainer, list, str -> {
            WallpaperSelectListener wallpaperSelectListener = this.listener;
            if (wallpaperSelectListener != null) {
                wallpaperSelectListener.onWallpaperSelected(str);
            }
            WallpaperAnalytics.trackOfficial();
        }));
    }
}
