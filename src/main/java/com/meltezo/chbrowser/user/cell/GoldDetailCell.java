/*
 * Renders one row of the account detail list as a coin amount. It uses the same
 * item_account_detail layout and GoldDetailListBean as CreditDetailCell, and shows the
 * description, the formatted creation time, and a signed whole-number amount coloured by sign. The
 * adapter creates instances through CREATOR.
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

public class GoldDetailCell extends BaseCell<GoldDetailListBean> {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new GoldDetailCell();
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
        // Only positive amounts get "+". Negative amounts keep their own "-", and zero is shown
        // unsigned.
        String prefix = item.getAmount() > 0 ? "+" : "";
        // The amount is shown as an integer without scaling. For example, 30 becomes "+30金币", -5
        // becomes "-5金币" and 0 becomes "0金币".
        String value = StringUtil.format("%s%d金币",
                prefix,
                item.getAmount());
        // Negative amounts get one colour, while zero and positive amounts get the other.
        int color = item.getAmount() < 0 ? R.color.ff8b572a : R.color.fff27b2d;
        helper.setTextColor(R.id.txt_value, ResourceUtil.getColor(color));
        helper.setText(R.id.txt_value, value);

        TextView txtValue = helper.getView(R.id.txt_value);
        TextPaint tp = txtValue.getPaint();
        // Resets fake bold on each bind, because the row's paint may be reused from an earlier
        // binding.
        tp.setFakeBoldText(false);
    }
}
