/*
 * Opens the category chat screen for a category id and name taken from saved state or the launch
 * intent. It forwards its lifecycle to a CategoryChatPresenter.
 */
package com.elverix.aajachat.business.whatsappclassify;

import android.os.Bundle;
import android.text.TextUtils;

import com.elverix.aajachat.common.user.UserStateActivity;

public class WhatsAppClassifyActivity extends UserStateActivity {
    private CategoryChatPresenter presenter;

    /**
     * A non-empty value in the saved bundle wins. Otherwise the intent extra is used, and a
     * missing or empty extra throws and stops creation. getCategoryName follows the same rule for
     * "category_name".
     */
    private String getCategoryId(Bundle bundle) {
        if (bundle != null) {
            String categoryId = bundle.getString("category_id");
            if (!TextUtils.isEmpty(categoryId)) {
                return categoryId;
            }
        }
        String id = getIntent().getStringExtra("category_id");
        if (TextUtils.isEmpty(id)) {
            throw new RuntimeException("category id is invalid");
        }
        return id;
    }

    private String getCategoryName(Bundle bundle) {
        if (bundle != null) {
            String categoryName = bundle.getString("category_name");
            if (!TextUtils.isEmpty(categoryName)) {
                return categoryName;
            }
        }
        String name = getIntent().getStringExtra("category_name");
        if (TextUtils.isEmpty(name)) {
            throw new RuntimeException("category name invalid");
        }
        return name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name is passed as the presenter's category argument, which becomes the request
        // parameter and the title. The id is passed as the local type, which appears only in the
        // cache file name.
        presenter = new CategoryChatPresenter(this, getCategoryName(savedInstanceState), getCategoryId(savedInstanceState));
        setContentView(presenter.getView());
        // onViewReady follows setContentView, so the presenter's view is already attached.
        presenter.onViewReady();
    }

    @Override
    protected void onDestroy() {
        presenter.onViewDestroyed();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        presenter.onViewPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onViewResumed();
    }
}
