/*
 * Binds each category label to a CheckBox in the feedback_item layout. It records checked labels
 * in a list that the activity reads directly. Every check change updates that list and then
 * re-evaluates the commit button through the activity's isSubmittable. Checked state is restored
 * from the list on each bind, because item views are recycled.
 */
package com.zenlanor.xiyou.cyou.module.feedback.product;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlanor.xiyou.cyou.R;

import java.util.ArrayList;
import java.util.List;

public class ProductFeedbackAdapter extends BaseQuickAdapter {
    /**
     * Labels in the order they were checked; matching is by text, so remove drops only the first
     * equal entry.
     */
    private List<String> selectedItems;
    private final ProductFeedbackActivity activity;
    private final TextView commitButton;

    public ProductFeedbackAdapter(List<String> data, ProductFeedbackActivity activity, TextView commitButton) {
        super(R.layout.feedback_item, data);
        this.activity = activity;
        selectedItems = new ArrayList<>();
        this.commitButton = commitButton;
    }

    /**
     * Returns the live list, not a copy, so the activity always sees the current selection.
     */
    public List<String> getSelectedItems() {
        return selectedItems;
    }

    protected void bindItem(BaseViewHolder helper, String item) {
        CheckBox checkBox = helper.getView(R.id.checkBox);

        // Detached first so that restoring checked state on a recycled view does not fire the
        // previous binding's listener and change the list.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(item);
        checkBox.setChecked(selectedItems.contains(item));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the label from the box itself; this equals the bound item because setText
                // ran before the listener was attached.
                String selectedItem = buttonView.getText().toString();
                if (isChecked) {
                    selectedItems.add(selectedItem);
                } else {
                    selectedItems.remove(selectedItem);
                }
                // Runs after the list changes, so isSubmittable sees the new selection.
                commitButton.setEnabled(activity.isSubmittable());
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (String) item);
    }
}
