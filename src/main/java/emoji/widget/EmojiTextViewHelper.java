/*
 * Adds emoji handling to a TextView by wrapping its TransformationMethod in an
 * EmojiTransformationMethod and appending an EmojiInputFilter to its filters.
 * EnabledTextViewHelper does the work and keeps an enabled flag that decides whether setEnabled,
 * onFocusChange and applyFilters add or strip these pieces. DelegatingTextViewHelper sits in front
 * of it and checks EmojiCompat.isConfigured on every call, passing through to the delegate only
 * when EmojiCompat is configured.
 */
package emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import app.util.BufferUtil;

/**
 * TextView 的 Emoji 辅助类，通过 TransformationMethod 与 InputFilter 工作
 */
public final class EmojiTextViewHelper {

    public final HelperBase helper;

    /**
     * @param textView      要支持表情文字的视图
     * @param expectInitializedEmoji 为 false 时，仅在 EmojiCompat 已配置时才生效
     */
    public EmojiTextViewHelper(TextView textView, boolean expectInitializedEmoji) {
        BufferUtil.checkNotNull(textView, "textView cannot be null");
        // False picks the delegating variant, which re-checks EmojiCompat configuration on each
        // call; true uses the enabled helper directly.
        if (!expectInitializedEmoji) {
            helper = new DelegatingTextViewHelper(textView);
        } else {
            helper = new EnabledTextViewHelper(textView);
        }
    }

    /**
     * Each method here throws NullPointerException unless overridden; both subclasses below
     * override all three.
     */
    public static class HelperBase {
        public void setEnabled(boolean enabled) {
            throw null;
        }

        public InputFilter[] applyFilters(InputFilter[] filters) {
            throw null;
        }

        public void onFocusChange(boolean hasFocus) {
            throw null;
        }
    }

    public static class DelegatingTextViewHelper extends HelperBase { // 如果没配置EmojiCompat，会忽略增值功能
        public final EnabledTextViewHelper delegate;
        public DelegatingTextViewHelper(TextView textView) {
            this.delegate = new EnabledTextViewHelper(textView);
        }

        public final boolean isEmojiNotConfigured() {
            return !EmojiCompat.isConfigured();
        }

        @Override
        public void onFocusChange(boolean hasFocus) {
            if (this.isEmojiNotConfigured()) {
                return;
            }
            this.delegate.onFocusChange(hasFocus);
        }

        @Override
        public void setEnabled(boolean enabled) {
            EnabledTextViewHelper delegate = this.delegate;
            // Without configuration only the flag is stored, so the view is left untouched now,
            // yet the delegate keeps the choice for later calls once EmojiCompat is configured.
            if (this.isEmojiNotConfigured()) {
                delegate.enabled = enabled;
            } else {
                delegate.setEnabled(enabled);
            }
        }

        @Override
        public InputFilter[] applyFilters(InputFilter[] filters) {
            // Unconfigured, the caller's array comes back as the same object, so no
            // EmojiInputFilter is added.
            if (this.isEmojiNotConfigured()) {
                return filters;
            } else {
                return this.delegate.applyFilters(filters);
            }
        }
    }

    public static class EnabledTextViewHelper extends HelperBase {
        public final TextView textView;
        public final EmojiInputFilter emojiFilter;
        public boolean enabled;

        public EnabledTextViewHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.emojiFilter = new EmojiInputFilter(textView);
        }

        @Override
        public void onFocusChange(boolean hasFocus) {
            // Only gaining focus re-applies the wrapper, so a transformation method set on the
            // view since the last check gets wrapped or unwrapped according to the current flag.
            if (hasFocus) {
                this.updateTransformationMethod();
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            this.updateTransformationMethod();
            // Filters are read back from the view and written again so the emoji filter is added
            // or removed to match the new flag.
            InputFilter[] filters = this.textView.getFilters();
            this.textView.setFilters(this.applyFilters(filters));
        }

        public void updateTransformationMethod() {
            TransformationMethod transformationMethod = this.textView.getTransformationMethod();
            if (this.enabled) {
                // Password methods are never wrapped, and an existing emoji wrapper is not wrapped
                // a second time.
                if (!(transformationMethod instanceof EmojiTransformationMethod) && !(transformationMethod instanceof PasswordTransformationMethod)) {
                    transformationMethod = new EmojiTransformationMethod(transformationMethod);
                }
            } else {
                if (transformationMethod instanceof EmojiTransformationMethod) {
                    EmojiTransformationMethod emojiMethod = (EmojiTransformationMethod)transformationMethod;
                    // Disabling restores the method the wrapper held, undoing the wrap.
                    transformationMethod = emojiMethod.original;
                }
            }
            this.textView.setTransformationMethod(transformationMethod);
        }

        @Override
        public InputFilter[] applyFilters(InputFilter[] filters) {
            if (this.enabled) {
                int emojiInputFilterIndex = -1;// 没有EmojiFilter初始值
                // Looks for this helper's own filter by identity; an EmojiInputFilter belonging to
                // another helper does not count as present.
                for (int index = 0; index < filters.length; ++index) {
                    InputFilter filter = filters[index];
                    if (filter == this.emojiFilter) {
                        emojiInputFilterIndex = index;
                        break;
                    }
                }
                if (emojiInputFilterIndex != -1) return filters;// 已经存在了，就不再增加了
                // Appends at the end and keeps the existing order: [A, B] becomes [A, B,
                // emojiFilter].
                InputFilter[] filtersWithEmoji = new InputFilter[filters.length + 1];// 新增
                System.arraycopy(filters, 0, filtersWithEmoji, 0, filters.length);// 保存前面的
                filtersWithEmoji[filters.length] = this.emojiFilter;// 将新的存到尾部
                return filtersWithEmoji;
            } else {
                int emojiFilterCount = 0;// 寻找一下，期望的Emoji过滤器存在几个
                // Used as a set of positions to drop; every EmojiInputFilter is removed, matched
                // by type, not only this helper's.
                SparseArray<InputFilter> filterSparseArray = new SparseArray<>(1);
                for (int index = 0; index < filters.length; ++index) {
                    if (filters[index] instanceof EmojiInputFilter) {
                        ++emojiFilterCount;
                        filterSparseArray.put(index, filters[index]);
                    }
                }
                if (emojiFilterCount == 0) return filters;// 已经没有了
                int filterCount = filters.length;
                InputFilter[] newFilters = new InputFilter[filters.length - emojiFilterCount];
                int filterIndex = 0;
                // Copies the remaining filters in order: for [A, E1, B, E2] the count is 2, the
                // new array has length 2 and holds [A, B].
                for (int index = 0; index < filterCount; ++index) {
                    if (filterSparseArray.indexOfKey(index) < 0) {
                        newFilters[filterIndex++] = filters[index];
                    }
                }
                return newFilters;
            }
        }
    }
}
