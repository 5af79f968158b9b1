/*
 * Shows a list of fax numbers that the user types in, where each row is either a read-only label
 * or an editable field, depending on the item's edit flag. The edit button puts a row into edit
 * mode. Pressed again, now labelled as confirm, it swaps the item for a new one that holds the
 * typed text with edit mode off. The delete button removes the item. Each click ends with
 * notifyDataSetChanged, so the row is bound again from the new state.
 */
package com.ixriren.bizbox.next.tab.fax.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.fax.data.FaxDirectInputData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.fax.adapter
 * FaxDirectInputAdapter.java
 * </pre>
 */
public class FaxDirectInputAdapter extends BaseListAdapter<FaxDirectInputData> {

	/**
	 * Kept so the button labels can be looked up each time a row is bound.
	 */
	private Context context;

	public FaxDirectInputAdapter(Context context, int resource, List<FaxDirectInputData> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public void bindView(final int position, final FaxDirectInputData item, final View convertView, ViewGroup parent) {
		final EditText fax_num = (EditText) convertView.findViewById(R.id.et_fax_num);
		final TextView fax_edit = (TextView) convertView.findViewById(R.id.tv_num_edit);
		final TextView fax_delete = (TextView) convertView.findViewById(R.id.tv_num_delete);

		fax_num.setText(item.getFaxNum());

		if(item.isEdit()){
			fax_num.setBackgroundResource(R.drawable.bg_edittext_shape);
			fax_num.setEnabled(true);
			fax_edit.setText(context.getString(R.string.btn_confirm));
		}else{
			// Resource 0 removes the edit-box background, so a disabled row looks like plain text.
			fax_num.setBackgroundResource(0);
			fax_num.setEnabled(false);
			fax_edit.setText(context.getString(R.string.btn_edit));
		}

		fax_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(item.isEdit()){
					// The edited item is not changed in place. It is removed and a new object is
					// inserted at the position captured at bind time, which keeps the row where it
					// was only while that position is still the item's index.
					remove(item);
					FaxDirectInputData data = new FaxDirectInputData();
					// The text is read from the row view captured when this listener was set, not
					// from the item.
					EditText fax_num_edit = (EditText) convertView.findViewById(R.id.et_fax_num);
					data.setFaxNum(fax_num_edit.getText().toString());
					data.setEdit(false);
					insert(data, position);
				}else{
					item.setEdit(true);
				}
				notifyDataSetChanged();
			}
		});

		fax_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remove(item);
				notifyDataSetChanged();
			}
		});
	}
}
