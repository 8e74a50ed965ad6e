/*
 * Lists purchase records as rows showing book name, amount and date. Row views are reused through
 * a holder kept in each view's tag. getItem and getItemId both return the position itself rather
 * than a record.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.OrderRecord;

import java.util.ArrayList;

/**
 * 消费记录
 */
public class ConsumeRecordAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<OrderRecord> records;

    public ConsumeRecordAdapter(Context context, ArrayList<OrderRecord> data) {
        this.context = context;
        this.records = data;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged for the rows to be redrawn.
     */
    public void setRecords(ArrayList<OrderRecord> records) {
        this.records = records;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ConsumeRecordHolder consumeRecordHolder;
        if (view == null) {
            consumeRecordHolder = new ConsumeRecordHolder();
            view = inflater.inflate(R.layout.activity_consume_record_adapter, null);

            consumeRecordHolder.bookName = (TextView) view.findViewById(R.id.consume_bookname_tv);
            consumeRecordHolder.addTime = (TextView) view.findViewById(R.id.consume_addtime_tv);
            consumeRecordHolder.money = (TextView) view.findViewById(R.id.consume_money_tv);
            view.setTag(consumeRecordHolder);
        }else{
            consumeRecordHolder = (ConsumeRecordHolder) view.getTag();
        }

        consumeRecordHolder.bookName.setText(this.records.get(i).getBookName());
        consumeRecordHolder.money.setText(this.records.get(i).getMoney());

        // The date text is cut to its first 10 characters, so a 19-character value shows only its
        // first 10. A shorter value is shown as it is, and an empty or null value is passed on
        // unchanged.
        String addTime = this.records.get(i).getAddTime();
        if(("".equals(addTime))||(null==addTime)){
            addTime = this.records.get(i).getAddTime();
        }else{
            if(addTime.length() >= 10){
                addTime = addTime.substring(0,10);
            }
        }
        consumeRecordHolder.addTime.setText(addTime);

        return view;
    }

    static class ConsumeRecordHolder {
        TextView bookName;
        TextView addTime;
        TextView money;
    }
}
