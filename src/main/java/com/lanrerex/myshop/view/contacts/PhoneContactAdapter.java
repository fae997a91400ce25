package com.lanrerex.myshop.view.contacts;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.ContactsDetailsActivity;
import com.lanrerex.myshop.R;

import java.util.List;

/**
 * Rows of the phone book: the name and one number, with the part matched by the search in the
 * theme colour. Contacts sharing an index letter form a section whose header
 * StickyHeaderDecoration draws. A tap opens ContactsDetailsActivity with the contact's "name"
 * and "numberList".
 */
public class PhoneContactAdapter extends RecyclerView.Adapter<PhoneContactAdapter.ContactHolder> {

    private final Context context;
    private final List<ContactsBean> contacts;
    private final int highlightColor;

    /** The list is shown as it is, so changes to it show after notifyDataSetChanged. */
    public PhoneContactAdapter(Context context, List<ContactsBean> contacts) {
        this.context = context;
        this.contacts = contacts;
        this.highlightColor = ContextCompat.getColor(context, R.color.main_color);
    }

    @NonNull
    @Override
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(context).inflate(R.layout.item_phone_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
        final ContactsBean bean = contacts.get(position);
        List<String> numbers = bean.getNumberList();
        if (bean.getMatchType() == 2 && bean.getShowNumberIndex() < numbers.size()) {
            holder.name.setText(bean.getName());
            holder.number.setText(highlight(numbers.get(bean.getShowNumberIndex()), bean));
        } else {
            holder.name.setText(bean.getMatchType() == 1 ? highlight(bean.getName(), bean) : bean.getName());
            holder.number.setText(numbers.isEmpty() ? "" : numbers.get(0));
        }
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ContactsDetailsActivity.class);
                intent.putExtra("name", bean.getName());
                intent.putStringArrayListExtra("numberList", bean.getNumberList());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /** The first position whose index letter is section, or -1 when there is none. */
    public int getPositionForSection(char section) {
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getPinyinFirst().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /** The index letter of the section the position belongs to. */
    String getHeaderText(int position) {
        return contacts.get(position).getPinyinFirst();
    }

    /** True when the position starts a section, so a header goes above it. */
    boolean isFirstOfSection(int position) {
        return position == 0 || !getHeaderText(position).equals(getHeaderText(position - 1));
    }

    private CharSequence highlight(String text, ContactsBean bean) {
        int start = Math.max(0, bean.getHighlightedStart());
        int end = Math.min(text.length(), bean.getHighlightedEnd());
        if (start >= end) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    static class ContactHolder extends RecyclerView.ViewHolder {
        final View item;
        final TextView name;
        final TextView number;

        ContactHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.phone_contact_item);
            name = itemView.findViewById(R.id.phone_contact_name);
            number = itemView.findViewById(R.id.phone_contact_number);
        }
    }
}
