/*
 * Backs the history list with sticky date headers. setData replaces the whole row list and
 * refreshes, and getView draws each row with its title, or its url when the title is empty. Rows
 * whose date strings are equal share one header id. A header turns the row's yyyy-MM-dd date into
 * a title made of an optional today or yesterday tag followed by the month and day. Every bean is
 * expected to carry its date in that three-part dash form.
 */
package com.meltezo.chbrowser.function.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.chbrowser.function.R;
import com.meltezo.commonbusiness.manager.bean.AddressBean;
import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Description: 历史的Adapter
 */
public class HistoryAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Owned by the adapter: setData copies the given rows in, so later changes to the caller's
     * list are not shown until setData is called again.
     */
    private List<AddressBean> mHistorys;
    private Context mContext;
    private final SimpleDateFormat mDateFormat;

    public HistoryAdapter(Context context) {
        mHistorys = new ArrayList<>();
        mContext = context;
        // Gives today's date the same yyyy-MM-dd shape the header code expects of bean.date, so
        // both split into comparable year, month and day parts.
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    public void setData(List<AddressBean> data) {
        mHistorys.clear();
        mHistorys.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder headerHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_history_head, parent, false);
            headerHolder = new HeaderHolder();
            headerHolder.headerTitle = ((TextView) convertView.findViewById(R.id.head_tv_date));
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) convertView.getTag();
        }
        // The month and day parts keep their zero padding, so a month part 05 and a day part 07
        // appear as 05 and 07 after the tag.
        AddressBean bean = mHistorys.get(position);
        String[] date = bean.date.split("-");
        String title = getDateTag(bean.date) + date[1] + "月" + date[2] + "日";
        headerHolder.headerTitle.setText(title);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        AddressBean bean = mHistorys.get(position);
        // Rows with equal date strings get equal ids, so consecutive rows from the same day sit
        // under a single header.
        return bean.date.hashCode();
    }


    @Override
    public int getCount() {
        return mHistorys == null ? 0 : mHistorys.size();
    }

    @Override
    public Object getItem(int position) {
        return mHistorys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not values tied to a bean, so they shift whenever setData
        // changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = ((CheckBox) convertView.findViewById(R.id.address_checkbox));
            viewHolder.ivIcon = ((ImageView) convertView.findViewById(R.id.address_icon));
            viewHolder.tvTitle = ((TextView) convertView.findViewById(R.id.address_title));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AddressBean bean = mHistorys.get(position);
        // The checkbox is hidden for every history row; this list has no selection mode.
        viewHolder.checkBox.setVisibility(View.GONE);
        if (StringUtil.isEmpty(bean.title)) {
            viewHolder.tvTitle.setText(bean.url);
        } else {
            viewHolder.tvTitle.setText(bean.title);
        }
        return convertView;
    }

    static class HeaderHolder {
        TextView headerTitle;
    }

    static class ViewHolder {
        CheckBox checkBox;
        ImageView ivIcon;
        TextView tvTitle;
    }

    /**
     * 获取该日期的标签如 （今天、昨天）
     * @param date 日期
     * @return 返回的值如（今天、昨天、空）
     */
    public String getDateTag(String date){
        // The tag stays empty for dates older than yesterday and for any date that fails to parse.
        String tag = "";
        try {
            String todayStr = DateUtils.millis2String(System.currentTimeMillis(), mDateFormat);
            String[] todays = todayStr.split("-");
            String[] datas = date.split("-");
             // Same year and month: an equal day gives the today tag, and a day exactly one
             // smaller gives the yesterday tag; for example, today's day 15 and a stored day 14
             // give 15 - 14 = 1.
             if (datas[0].equals(todays[0]) && datas[1].equals(todays[1])){
                 if (datas[2].equals(todays[2])){
                     tag = "今天 ";
                 }else{
                     int dvalue = Integer.parseInt(todays[2]) - Integer.parseInt(datas[2]);
                     if (dvalue == 1){
                         tag = "昨天 ";
                     }
                 }
             } else {
                 // When the month or year differs, the date can still be yesterday across a month
                 // boundary, so the real previous calendar day is computed. When today is the 1st,
                 // yesterday is the last day of the previous month, possibly in the previous year.
                 Calendar yesterday = Calendar.getInstance();
                 yesterday.add(Calendar.DAY_OF_MONTH, -1);
                 String[] yesterdays = DateUtils.millis2String(yesterday.getTimeInMillis(), mDateFormat).split("-");
                 if (datas[0].equals(yesterdays[0]) && datas[1].equals(yesterdays[1])
                         && Integer.parseInt(datas[2]) == Integer.parseInt(yesterdays[2])){
                     tag = "昨天 ";
                 }
             }
        }catch (Exception e){
            // Malformed dates land here, such as ones with fewer than three parts or a non-numeric
            // day, and they leave the tag empty.
            e.printStackTrace();
        }
        return tag;
    }
}
