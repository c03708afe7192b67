/*
 * Lists languages with their flag and name, marks the row whose code matches the current
 * selection, and reports a tap to the listener given at construction. Selection state lives in two
 * places. The adapter's selectedLanguageCode drives the row background. The language-clicked flag
 * in the shared preferences object on RBSH_WelcomeActivity drives the first row's indicator. A tap
 * updates both and then rebinds every row, so the highlight moves to the tapped row.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsStore;
import app.res.Drawables;
import app.ui.binding.LanguageItemBinding;

import com.apps.roblox.shirts.activity.RBSH_WelcomeActivity;
import com.apps.roblox.shirts.data.RBSHLanguage;

import kotlin.text.StringsKt;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private ArrayList languages;
    private LanguageSelectionListener listener;
    private String selectedLanguageCode;

    public static interface LanguageSelectionListener {
        void onLanguageSelected(String languageName, String languageCode);
    }

    public static final class LanguageViewHolder extends RecyclerView.ViewHolder {
        private LanguageItemBinding binding;

        public LanguageViewHolder(LanguageItemBinding languageItemBinding) {
            super(languageItemBinding.getRoot());
            Intrinsics.checkNotNullParameter(languageItemBinding, "itemLanguageBinding");
            this.binding = languageItemBinding;
        }

        public final LanguageItemBinding getBinding() {
            return binding;
        }
    }

    public LanguageAdapter(Activity activity, String languageCode, ArrayList languageList, LanguageSelectionListener languageSelected) {
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(languageCode, "languageCode");
        Intrinsics.checkNotNullParameter(languageList, "languageList");
        Intrinsics.checkNotNullParameter(languageSelected, "languageSelected");
        // bindHolder and onItemClick read this shared preferences object without a null check, so
        // it is created here if the welcome screen has not made it yet.
        if (RBSH_WelcomeActivity.appPreferences == null) {
            RBSH_WelcomeActivity.appPreferences = new PrefsStore(activity);
        }
        this.selectedLanguageCode = languageCode;
        this.activity = activity;
        this.languages = languageList;
        this.listener = languageSelected;
    }

    private static final void onItemClick(LanguageAdapter languageAdapter, int position, View it) {
        // Clearing the flag before the rebind hides the first row's indicator once the user has
        // picked any language, the first one included.
        RBSH_WelcomeActivity.appPreferences.setIsLanguageClicked(Boolean.FALSE);
        String languageName = ((RBSHLanguage) languageAdapter.languages.get(position)).getName();
        languageAdapter.selectedLanguageCode = ((RBSHLanguage) languageAdapter.languages.get(position)).getCode();
        languageAdapter.listener.onLanguageSelected(languageName, languageAdapter.selectedLanguageCode);
        // A full rebind is needed because both the previously selected row and the newly selected
        // row change background.
        languageAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public void bindHolder(LanguageViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.getBinding().languageName.setText(((RBSHLanguage) this.languages.get(position)).getLangName());
        holder.getBinding().flagImage.setImageResource(((RBSHLanguage) this.languages.get(position)).getFlag());
        // areEqual against Boolean.TRUE treats a null flag as false, so the indicator shows only
        // on row 0 and only while the stored flag is exactly TRUE.
        if (position == 0 && Intrinsics.areEqual(Boolean.TRUE, RBSH_WelcomeActivity.appPreferences.getIsLanguageClicked())) {
            holder.getBinding().selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.getBinding().selectedIndicator.setVisibility(View.GONE);
        }
        String code = ((RBSHLanguage) this.languages.get(position)).getCode();
        // The comparison ignores case, so a selected code of "EN" highlights a row whose code is
        // "en".
        if (StringsKt.equals(code, this.selectedLanguageCode, true)) {
            holder.getBinding().itemBackground.setBackgroundResource(Drawables.bg_language_selected);
        } else {
            holder.getBinding().itemBackground.setBackgroundResource(Drawables.bg_language_unselected);
        }
        // The lambda captures the bound position; every row is rebound after a tap and the list is
        // not changed here, so the captured index keeps pointing at the same language.
        holder.itemView.setOnClickListener(view -> onItemClick(this, position, view));
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LanguageItemBinding itemBinding = LanguageItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(itemBinding, "inflate(...)");
        return new LanguageViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LanguageViewHolder) holder, position);
    }
}
