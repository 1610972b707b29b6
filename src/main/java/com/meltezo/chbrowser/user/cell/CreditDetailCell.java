/*
 * Renders one row of the account detail list as a cash amount. It shows the description, the
 * creation time formatted by DateUtils, and a signed amount whose text colour depends on its sign.
 * The adapter creates instances through CREATOR. It shares the item_account_detail layout with
 * GoldDetailCell and differs from it only in amount formatting and colours.
 */
package com.meltezo.chbrowser.user.cell;

import android.text.TextPaint;
import android.widget.TextView;

import com.meltezo.chbrowser.user.R;
import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.user.bean.GoldDetailListBean;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

public class CreditDetailCell extends BaseCell<GoldDetailListBean> {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new CreditDetailCell();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.item_account_detail;
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }

    @Override
    public void handleData(BaseViewHolder helper, GoldDetailListBean item, int position) {
        helper.setText(R.id.txt_title, item.getDescription());
        String time = DateUtils.millis2String(item.getCreateTime());
        helper.setText(R.id.txt_time, time);
        // Only positive amounts get an explicit "+". Negative amounts already carry "-" from the
        // number format, and zero gets no sign.
        String prefix = item.getAmount() > 0 ? "+" : "";
        // The amount is treated as hundredths and shown with two decimals. For example, 1234
        // becomes "+12.34元" and -50 becomes "-0.50元".
        String value = StringUtil.format("%s%.2f元",
                prefix,
                item.getAmount() / 100f);
        // Negative amounts use one colour, while zero and positive amounts share the other.
        int color = item.getAmount() < 0 ? R.color.yellow_main_ffd500 : R.color.red_ff743a;
        helper.setTextColor(R.id.txt_value, ResourceUtil.getColor(color));

        helper.setText(R.id.txt_value, value);

        TextView txtValue = helper.getView(R.id.txt_value);
        TextPaint tp = txtValue.getPaint();
        // Resets the paint on every bind, so a bold setting left on a recycled row's paint does
        // not carry over.
        tp.setFakeBoldText(false);
    }
}
