/*
 * Binds each Baby in the list to a registration row and sends user edits back to a
 * BabyItemListener supplied by the host. The rank, birthday and sex fields only report taps with
 * the row position, so the host must pick and apply the value itself. The nickname field pushes
 * its trimmed text on each edit made while it has focus. Every callback checks the listener for
 * null first, so a null listener gives rows that show data but report nothing.
 */
package com.melsavia.hushbaby.ui.account.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.Baby;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseRecyclerAdapter;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseViewHolder;

public class BabyAdapter extends BaseRecyclerAdapter<Baby> {

    private BabyItemListener listener;

    /**
     * Each callback gets its position from getItemPosition when the event fires, not when the row
     * was bound.
     */
    public interface BabyItemListener {

        void onRankClick(int position);

        void onNickNameChanged(int position, String nick);

        void onBirthdayClick(int position);

        void onSexClick(int position);
    }

    public BabyAdapter(Context context, BabyItemListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<Baby>(parent, R.layout.view_register_baby_item) {
            @Override
            public void setData(final Baby data) {
                // A missing rank name shows a fixed default label. A missing birthday or sex is
                // set to an empty string, so a recycled row never keeps the previous item's text
                // in those fields.
                helper.setText(R.id.register_baby_rank_et, TextUtils.isEmpty(data.birthOrderName) ? "老大" : data.birthOrderName);
                helper.setText(R.id.register_baby_birthday_tv, TextUtils.isEmpty(data.birthday) ? "" :  data.birthday);
                helper.setText(R.id.register_baby_sex_et, TextUtils.isEmpty(data.sexName) ? "" : data.sexName);
                helper.setOnClickListener(R.id.register_baby_birthday_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            listener.onBirthdayClick(getItemPosition());
                        }
                    }
                });
                helper.setOnClickListener(R.id.register_baby_rank_et, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            listener.onRankClick(getItemPosition());
                        }
                    }
                });
                helper.setOnClickListener(R.id.register_baby_sex_et, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            listener.onSexClick(getItemPosition());
                        }
                    }
                });
                final EditText nickNameEt = (EditText) helper.findView(R.id.register_baby_nick_name_et);
                nickNameEt.setText(data.nickName);
                if(data.nickName != null && data.nickName.length() > 0) {
                    // Moving the cursor to the end lets typing continue after the existing
                    // nickname. The length check skips this call for a null or empty name.
                    nickNameEt.setSelection(data.nickName.length());
                }

                // A new watcher is created on each bind and captured by that bind's focus
                // listener, so the listener adds and removes its own instance.
                final TextWatcher twc = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The focus check is a second guard: text set while the field is
                        // unfocused, such as the setText during binding, never reaches
                        // onNickNameChanged.
                        if(listener != null && nickNameEt.hasFocus()) {
                            listener.onNickNameChanged(getItemPosition(), nickNameEt.getText().toString().trim());
                        }
                    }
                };

                // the watcher is only attached while the field has focus
                nickNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            nickNameEt.addTextChangedListener(twc);
                        }else {
                            nickNameEt.removeTextChangedListener(twc);
                        }
                    }
                });
            }
        };
    }



}
