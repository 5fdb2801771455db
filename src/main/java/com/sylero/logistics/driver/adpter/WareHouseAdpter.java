/*
 * Lists warehouses with a logo, name, type, distance from the current position, address, area and
 * contact phone, and lets the user call the contact after a confirmation dialog. It extends the
 * platform BaseAdapter directly and reads rows from the list given to the constructor. Logos load
 * through the shared image loader, using one set of display options built once in the constructor.
 * Rows reuse their views through the ViewHolder stored in the tag.
 */
package com.sylero.logistics.driver.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvabex.lib.utils.CallSysAppUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.MyCommonDialog;
import com.sylero.logistics.driver.bean.WarehouseDto;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;
import com.sylero.logistics.driver.utils.MapUtils;

import java.util.List;

public class WareHouseAdpter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, since the constructor assigns it directly. Changes the caller makes to
     * this list show up in getCount, getItem and the call handler.
     */
    private List<WarehouseDto> items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions option;


    public WareHouseAdpter(Context context, List<WarehouseDto> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoaderUtil.getImageLoader(context);
        // The same fallback drawable covers loading, an empty URI and failure. Images are cached
        // in memory and on disk, and RGB_565 decodes them at two bytes per pixel instead of four.
        this.option = new DisplayImageOptions.Builder().showStubImage(R.drawable.lg_img_load_fail_default).showImageForEmptyUri(R.drawable.lg_img_load_fail_default).showImageOnFail(R.drawable.lg_img_load_fail_default).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_warehouse, null);
            vh.warehouseLogoImg = (ImageView) convertView.findViewById(R.id.warehouse_logo_img);
            vh.warehouseNameTxt = (TextView) convertView.findViewById(R.id.warehouse_name_txt);
            vh.warehouseTypeTxt = (TextView) convertView.findViewById(R.id.warehouse_type_txt);
            vh.warehouseDistanceTxt = (TextView) convertView.findViewById(R.id.warehouse_distance_txt);
            vh.warehouseAddressTxt = (TextView) convertView.findViewById(R.id.warehouse_address_txt);
            vh.warehouseAreaTxt = (TextView) convertView.findViewById(R.id.warehouse_area_txt);
            vh.warehousephoneTxt = (TextView) convertView.findViewById(R.id.warehouse_phone_txt);
            vh.callPhoneLly = (LinearLayout) convertView.findViewById(R.id.call_phone_lly);
            // Limits the address to a single line.
            vh.warehouseAddressTxt.setSingleLine(true);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.warehouseNameTxt.setText(items.get(position).getName());
        // No image request is made for an empty URL; the row shows the default image.
        if (StringUtils.isNotEmpty(items.get(position).getPictureUrl())) {
            imageLoader.displayImage(items.get(position).getPictureUrl(), vh.warehouseLogoImg, option);
        } else {
            vh.warehouseLogoImg.setImageResource(R.drawable.lg_img_load_fail_default);
        }


        String warehouseAddressStr = new StringBuilder("地址：").append(items.get(position).getAddress()).toString();
        vh.warehouseAddressTxt.setText(warehouseAddressStr);

        // getType is used directly as an index into WAREHOUSE_TYPE and must lie within its range.
        String typeStr = new StringBuilder("类型：").append(Constants.WAREHOUSE_TYPE[items.get(position).getType()]).toString();
        vh.warehouseTypeTxt.setText(typeStr);

        // Distance comes from MapUtils.getDistance on the coordinate string and is shown with a
        // kilometre suffix. With no coordinate the field is cleared, so a reused row does not keep
        // the previous value.
        if (StringUtils.isNotEmpty(items.get(position).getCoordinate())) {
            String distanceStr = new StringBuilder("距离：").append(MapUtils.getDistance(items.get(position).getCoordinate())).append("千米").toString();
            vh.warehouseDistanceTxt.setText(distanceStr);
        } else {
            vh.warehouseDistanceTxt.setText("");
        }
        // Area is appended as a number followed by a square-metre suffix.
        String warehouseAreaStr = new StringBuilder().append(items.get(position).getAcreage()).append("平方米").toString();
        vh.warehouseAreaTxt.setText(warehouseAreaStr);

        String warehousephoneStr = items.get(position).getContactPhoneNumber();
        vh.warehousephoneTxt.setText(warehousephoneStr);

        // The handler reads items.get(position) at tap time rather than capturing an item, so it
        // uses whatever warehouse sits at that position when tapped. An empty contact number ends
        // the tap without a dialog.
        vh.callPhoneLly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(items.get(position).getContactPhoneNumber())) {
                    return;
                }
                final MyCommonDialog dialog = new MyCommonDialog(context, "拨打：" + items.get(position).getContactPhoneNumber());

                dialog.setOnDialogClickListener(new MyCommonDialog.OnDialogClickListener() {

                    @Override
                    public void onClickConfirmListener() {
                        dialog.dismiss();
                        CallSysAppUtils.callPhone(context, items.get(position).getContactPhoneNumber());
                    }

                    @Override
                    public void onClickCancelListener() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        return convertView;
    }

    /**
     * The fields are private but still reachable from the enclosing adapter, which fills and reads
     * them in getView.
     */
    public final class ViewHolder {
        private ImageView warehouseLogoImg;
        private TextView warehouseNameTxt;
        private TextView warehouseTypeTxt;
        private TextView warehouseAddressTxt;
        private TextView warehouseDistanceTxt;
        private TextView warehouseAreaTxt;
        private TextView warehousephoneTxt;
        private LinearLayout callPhoneLly;
    }
}
