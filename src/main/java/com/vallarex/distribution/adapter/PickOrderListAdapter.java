/*
 * Renders pick orders in a RecyclerView, using one of four row layouts. A single status, fixed
 * when the adapter is built, chooses the layout. onCreateViewHolder inflates the layout for that
 * status. onBindViewHolder casts the holder back by the same status, fills the order fields
 * through the matching onBind method, and calls initBindBtnLayout to show only the action buttons
 * named in the item's function codes. Every click first passes NoDoubleClickUtil and is then
 * handed to a static PickOrderAction method, together with the row's position or contact phone and
 * the adapter's actionCode. All four row holders extend one base holder, which carries the shared
 * button bar.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallarex.distribution.R;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.PickOrderAction;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.pick.PickInfoBean;

import java.util.List;

public class PickOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by getItemCount, by each bind and again inside initBindBtnLayout. It is indexed by
     * adapter position, so its order must match what the RecyclerView was last told.
     */
    private List<PickInfoBean> lstDataItem;

    private Context mContext;

    /**
     * Only the completed-order bind reads this, comparing its user id with the rider's. It must be
     * non-null whenever a status 3 row carries a rider, or that comparison throws
     * NullPointerException.
     */
    private UserInfoBean userInfoBean;

    /**
     * Selects the layout and bind path: 0 is new, 1 is up, 2 is sent and 3 is complete. A null
     * status, or any other value, falls back to the new-order layout. There is no setter, so the
     * holder class created and the cast applied at bind time always agree.
     */
    private Integer pickOrderStatus;
    /**
     * Passed unchanged as the last argument of every PickOrderAction call made from a row.
     */
    private String actionCode;

    /**
     * Keeps the caller's list reference rather than a copy. Later changes to that list therefore
     * appear at the next bind or count.
     */
    public PickOrderListAdapter(Context context,List<PickInfoBean> lstDataItem,String actionCode,Integer pickOrderStatus,UserInfoBean userInfoBean){
        this.lstDataItem = lstDataItem;
        this.mContext = context;
        this.actionCode = actionCode;
        this.pickOrderStatus = pickOrderStatus;
        this.userInfoBean = userInfoBean;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The viewType argument is ignored. Every row gets the layout chosen by pickOrderStatus,
        // so one adapter never mixes row kinds.
        if(pickOrderStatus!=null && pickOrderStatus==0){
            return new PickNewViewHolder(layoutInflater.inflate(R.layout.pick_order_new_adapter,parent,false));
        }else if(pickOrderStatus!=null && pickOrderStatus==1){
            return new PickUpOrderViewHolder(layoutInflater.inflate(R.layout.pick_order_up_adapter,parent,false));
        }else if(pickOrderStatus!=null && pickOrderStatus==2){
            return new PickSentOrderViewHolder(layoutInflater.inflate(R.layout.pick_order_sent_adapter,parent,false));
        }else if(pickOrderStatus!=null && pickOrderStatus==3){
            return new PickCompleteOrderViewHolder(layoutInflater.inflate(R.layout.pick_order_complete_adapter,parent,false));
        }
        // Fallback for a null or unknown status. It matches the final else branch of
        // onBindViewHolder, so the PickNewViewHolder cast there holds.
        return new PickNewViewHolder(layoutInflater.inflate(R.layout.pick_order_new_adapter,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fetched before the status branch. A position outside the list throws
        // IndexOutOfBoundsException before any view is touched.
        PickInfoBean item = lstDataItem.get(position);
        if(pickOrderStatus!=null && pickOrderStatus==0){
            // Each cast in this method matches, because onCreateViewHolder chose the holder class
            // from the same unchanging status.
            PickNewViewHolder pickNewViewHolder = (PickNewViewHolder)holder;
            onBindNewViewHolder(pickNewViewHolder,item,position);
            initBindBtnLayout(pickNewViewHolder,position);
        }else if(pickOrderStatus!=null && pickOrderStatus==1){
            PickUpOrderViewHolder pickUpOrderViewHolder = (PickUpOrderViewHolder)holder;
            onBindUpViewHolder(pickUpOrderViewHolder,item,position);
            initBindBtnLayout(pickUpOrderViewHolder,position);
        }else if(pickOrderStatus!=null && pickOrderStatus==2){
            PickSentOrderViewHolder pickSentOrderViewHolder = (PickSentOrderViewHolder)holder;
            onBindSentViewHolder(pickSentOrderViewHolder,item,position);
            initBindBtnLayout(pickSentOrderViewHolder,position);
        }else if(pickOrderStatus!=null && pickOrderStatus==3){
            PickCompleteOrderViewHolder pickCompleteOrderViewHolder = (PickCompleteOrderViewHolder)holder;
            // The call order differs from the other branches. Swapping these two calls would let
            // initBindBtnLayout show the bar again for rows whose rider is another user.
            initBindBtnLayout(pickCompleteOrderViewHolder,position);
            onBindCompleteViewHolder(pickCompleteOrderViewHolder,item,position);
        }else{
            PickNewViewHolder pickNewViewHolder = (PickNewViewHolder)holder;
            onBindNewViewHolder(pickNewViewHolder,item,position);
            initBindBtnLayout(pickNewViewHolder,position);
        }
    }

    /**
     * 初始化按钮布局显示
     * @param publicOrderViewHolder
     * @param position
     */
    private void initBindBtnLayout(PublicOrderViewHolder publicOrderViewHolder, int position){
        // Every action view is reset to GONE because holders are recycled. Without this reset, a
        // button shown for an earlier item would remain visible, with its old listener, on a row
        // whose item lacks that code.
        publicOrderViewHolder.btn_service_layout.setVisibility(View.GONE);
        publicOrderViewHolder.btn_del_layout.setVisibility(View.GONE);
        publicOrderViewHolder.btn_user_layout.setVisibility(View.GONE);
        publicOrderViewHolder.btn_merchant_layout.setVisibility(View.GONE);
        publicOrderViewHolder.order_pick_layout.setVisibility(View.GONE);
        publicOrderViewHolder.order_confim_layout.setVisibility(View.GONE);
        publicOrderViewHolder.snatch_order_layout.setVisibility(View.GONE);
        publicOrderViewHolder.order_distribute_layout.setVisibility(View.GONE);
        publicOrderViewHolder.order_return_layout.setVisibility(View.GONE);
        // These two views are not fields of the base holder, so they are looked up on every bind.
        // Each of the four row layouts must contain both ids; otherwise findViewById returns null
        // and the setVisibility calls below throw.
        View order_sent_layout = publicOrderViewHolder.itemView.findViewById(R.id.order_sent_layout);
        View order_qr_layout = publicOrderViewHolder.itemView.findViewById(R.id.order_qr_layout);
        order_sent_layout.setVisibility(View.GONE);
        order_qr_layout.setVisibility(View.GONE);
        // The item is read here by position; the listeners for codes 4, 5 and 11 capture this
        // object.
        PickInfoBean pickInfoBean = lstDataItem.get(position);

        // A null or empty function list hides the whole bar. Otherwise each code below is tested
        // on its own, so several buttons can be visible at once.
        if(pickInfoBean.getLstFunction()!=null && pickInfoBean.getLstFunction().size()>0){

            publicOrderViewHolder.page_info_tabs.setVisibility(View.VISIBLE);
            List<String> lstFunction = pickInfoBean.getLstFunction();
            // List.contains compares whole strings, so "1" does not match "10" or "11". For
            // example, a list of "10" and "4" shows only the return and merchant buttons.
            if(lstFunction.contains("1")){
                //抢派单
                publicOrderViewHolder.snatch_order_layout.setVisibility(View.VISIBLE);
                publicOrderViewHolder.snatch_order_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!NoDoubleClickUtil.isDoubleClick()){
                            // The position is captured when the row is bound. The list must
                            // therefore be rebound after any insert, removal or reorder for the
                            // action to reach the intended item.
                            PickOrderAction.pickOrderSnatch(position,actionCode);
                        }
                    }
                });
            }

            if(lstFunction.contains("2")){
                //订单配送
                order_sent_layout.setVisibility(View.VISIBLE);
                order_sent_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!NoDoubleClickUtil.isDoubleClick()){
                            PickOrderAction.pickOrderSent(position,actionCode);
                        }
                    }
                });
            }

            if(lstFunction.contains("3")){
                //确认送达
                publicOrderViewHolder.order_confim_layout.setVisibility(View.VISIBLE);
                publicOrderViewHolder.order_confim_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!NoDoubleClickUtil.isDoubleClick()){
                            PickOrderAction.orderSentConfirm(position,actionCode);
                        }
                    }
                });
            }

            if(lstFunction.contains("4")){
                //联系商家
                publicOrderViewHolder.btn_merchant_layout.setVisibility(View.VISIBLE);
                publicOrderViewHolder.btn_merchant_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!NoDoubleClickUtil.isDoubleClick()){
                            // The contact actions pass the item's phone number in place of a
                            // position.
                            PickOrderAction.callMerchant(pickInfoBean.getMerchantPhone(),actionCode);
                        }
                    }
                });
            }

            if(lstFunction.contains("5")){
                //联系用户
                publicOrderViewHolder.btn_user_layout.setVisibility(View.VISIBLE);
                publicOrderViewHolder.btn_user_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!NoDoubleClickUtil.isDoubleClick()){
                            PickOrderAction.callUser(pickInfoBean.getUserPhone(),actionCode);
                        }
                    }
                });
            }

            if(lstFunction.contains("6")){
                //联系客服
                publicOrderViewHolder.btn_service_layout.setVisibility(View.VISIBLE);
                publicOrderViewHolder.btn_service_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!NoDoubleClickUtil.isDoubleClick()){
                            PickOrderAction.callService(position,actionCode);
                        }
                    }
                });
            }

            if(lstFunction.contains("7")){
                //删除订单
                publicOrderViewHolder.btn_del_layout.setVisibility(View.VISIBLE);
                publicOrderViewHolder.btn_del_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!NoDoubleClickUtil.isDoubleClick()){
                            PickOrderAction.delOrder(position,actionCode);
                        }
                    }
                });
            }

            if(lstFunction.contains("8")){
                //取货券码
                order_qr_layout.setVisibility(View.VISIBLE);
                order_qr_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!NoDoubleClickUtil.isDoubleClick()){
                            PickOrderAction.orderQrCode(position,actionCode);
                        }
                    }
                });
            }

            if(lstFunction.contains("9")){
                //订单分配
                publicOrderViewHolder.order_distribute_layout.setVisibility(View.VISIBLE);
                publicOrderViewHolder.order_distribute_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!NoDoubleClickUtil.isDoubleClick()){
                            PickOrderAction.pickOrderAssignment(position,actionCode);
                        }
                    }
                });
            }

            if(lstFunction.contains("10")){
                //订单退回
                publicOrderViewHolder.order_return_layout.setVisibility(View.VISIBLE);
                publicOrderViewHolder.order_return_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!NoDoubleClickUtil.isDoubleClick()){
                            PickOrderAction.returnOrderPick(position,actionCode);
                        }
                    }
                });
            }

            if(lstFunction.contains("11")){
                //订单收货
                publicOrderViewHolder.order_pick_layout.setVisibility(View.VISIBLE);
                publicOrderViewHolder.order_pick_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!NoDoubleClickUtil.isDoubleClick()){
                            // Receipt is the only action that receives the whole item as well as
                            // its position.
                            PickOrderAction.orderPickMerchantSent(pickInfoBean,position,actionCode);
                        }
                    }
                });
            }

        }else{
            // Only the bar itself needs hiding here; every individual button was already set to
            // GONE at the top.
            publicOrderViewHolder.page_info_tabs.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化待处理订单
     * @param pickNewViewHolder
     * @param item
     * @param position
     */
    private void onBindNewViewHolder(final PickNewViewHolder pickNewViewHolder, PickInfoBean item, final Integer position){
        // The order type is shown or hidden on every bind, so a recycled row never keeps another
        // item's label.
        if(item.getOrderTypeName()!=null){
            pickNewViewHolder.orderType.setText(item.getOrderTypeName());
            pickNewViewHolder.orderType.setVisibility(View.VISIBLE);
        }else{
            pickNewViewHolder.orderType.setVisibility(View.GONE);
        }

        // The booked ship date wins over the create date.
        if(item.getBookShipDt()!=null){
            pickNewViewHolder.orderDate.setText(item.getBookShipDt());
        }else if(item.getOrderCreate()!=null){
            // When both dates are null the text is left unchanged, and a recycled row then keeps
            // the previous item's date.
            pickNewViewHolder.orderDate.setText(item.getOrderCreate());
        }

        // A null or empty memo hides the memo block. Any other text, even a single space, shows
        // it.
        if(item.getMemo()!=null && !"".equals(item.getMemo())){
            pickNewViewHolder.orderMemoLayout.setVisibility(View.VISIBLE);
            pickNewViewHolder.orderMemo.setText(item.getMemo());
        }else{
            pickNewViewHolder.orderMemoLayout.setVisibility(View.GONE);
        }

        // Price, merchant name and merchant address are set only when non-null. A null value
        // leaves the previous text in place.
        if(item.getPickPrice()!=null){
            pickNewViewHolder.pickPrice.setText(item.getPickPrice());
        }
        if(item.getMerchantName()!=null){
            pickNewViewHolder.txtMerchantName.setText(item.getMerchantName());
        }
        if(item.getMerchantAdress()!=null){
            pickNewViewHolder.merchantAddress.setText(item.getMerchantAdress());
        }
        // A missing title starts as empty text, so the pick-up branch below adds only the memo.
        String userAddressTitle = "";
        if(item.getUserAddressTitle()!=null){
            userAddressTitle = item.getUserAddressTitle();
        }
        // Pick type 2 and a null pick type both take the else branch. Any other value puts the
        // title on the address line and the full address on the line beneath it.
        if(item.getPickType()!=null && item.getPickType()!=2){
            pickNewViewHolder.userAddress.setText(userAddressTitle);
            if(item.getUserAddress()!=null){
                pickNewViewHolder.user_address_memo.setText(item.getUserAddress());
            }
            pickNewViewHolder.user_address_memo.setVisibility(View.VISIBLE);
        }else{
            //到店自提，显示门店名称，这里禁用显示详细地址
            if(item.getUserAddressMemo()!=null){
                // Title and memo are joined with no separator: the title "Store" and the memo
                // "Gate 3" give "StoreGate 3".
                userAddressTitle = userAddressTitle+item.getUserAddressMemo();
            }
            pickNewViewHolder.userAddress.setText(userAddressTitle);
            // The delivery branch makes user_address_memo visible again for recycled holders.
            pickNewViewHolder.user_address_memo.setVisibility(View.GONE);
        }

        // Tapping the user block opens the order with view type 1, and tapping the merchant block
        // opens it with view type 2. Both listeners are replaced on every bind.
        pickNewViewHolder.user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NoDoubleClickUtil.isDoubleClick()){
                    PickOrderAction.viewOrderPick(position,1,actionCode);
                }
            }
        });
        pickNewViewHolder.merchant_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NoDoubleClickUtil.isDoubleClick()){
                    PickOrderAction.viewOrderPick(position,2,actionCode);
                }
            }
        });
    }

    /**
     * 初始化配送订单
     * @param pickUpOrderViewHolder
     * @param item
     * @param position
     */
    private void onBindUpViewHolder(final PickUpOrderViewHolder pickUpOrderViewHolder, PickInfoBean item, Integer position){
        // Same order-type rule as for new orders: the label is set and shown, or hidden when null.
        if(item.getOrderTypeName()!=null){
            pickUpOrderViewHolder.orderType.setText(item.getOrderTypeName());
            pickUpOrderViewHolder.orderType.setVisibility(View.VISIBLE);
        }else{
            pickUpOrderViewHolder.orderType.setVisibility(View.GONE);
        }
        if(item.getOrderNum()!=null) {
            // Appending "" turns the order number into its String form for setText.
            pickUpOrderViewHolder.orderNo.setText(item.getOrderNum() + "");
        }
        // A null create date hides the date line.
        if(item.getOrderCreate()!=null) {
            pickUpOrderViewHolder.orderCreateDate.setText(item.getOrderCreate());
        }else{
            pickUpOrderViewHolder.orderCreateDate.setVisibility(View.GONE);
        }
        // Set without a null check; a TextView shows null text as empty.
        pickUpOrderViewHolder.pickPrice.setText(item.getPickPrice());

        if(item.getMerchantName()!=null) {
            pickUpOrderViewHolder.txtMerchantName.setText(item.getMerchantName());
        }
        if(item.getMerchantAdress()!=null) {
            pickUpOrderViewHolder.merchantAddress.setText(item.getMerchantAdress());
        }

        // A null or empty memo hides the memo block, as in the new-order bind.
        if(item.getMemo()!=null && !"".equals(item.getMemo())){
            pickUpOrderViewHolder.orderMemoLayout.setVisibility(View.VISIBLE);
            pickUpOrderViewHolder.orderMemo.setText(item.getMemo());
        }else{
            pickUpOrderViewHolder.orderMemoLayout.setVisibility(View.GONE);
        }

        String userAddressTitle = "";
        if(item.getUserAddressTitle()!=null){
            userAddressTitle = item.getUserAddressTitle();
        }
        // Same address rule as for new orders. Delivery rows show the title and the full address
        // on two lines. Pick type 2, or a null pick type, merges title and memo into one line and
        // hides the second line.
        if(item.getPickType()!=null && item.getPickType()!=2){
            pickUpOrderViewHolder.userAddress.setText(userAddressTitle);
            if(item.getUserAddress()!=null){
                pickUpOrderViewHolder.user_address_memo.setText(item.getUserAddress());
            }
            pickUpOrderViewHolder.user_address_memo.setVisibility(View.VISIBLE);
        }else{
            //到店自提，显示门店名称，这里禁用显示详细地址
            if(item.getUserAddressMemo()!=null){
                userAddressTitle = userAddressTitle+item.getUserAddressMemo();
            }
            pickUpOrderViewHolder.userAddress.setText(userAddressTitle);
            pickUpOrderViewHolder.user_address_memo.setVisibility(View.GONE);
        }

        // A null rider hides the rider block. Otherwise the block is shown, and its listener
        // captures this riderUser, so a tap dials the phone of the rider bound at this moment.
        UserInfoBean riderUser = item.getRiderUser();
        if(riderUser!=null){
            pickUpOrderViewHolder.rider_layout.setVisibility(View.VISIBLE);
            if(riderUser.getRealName()!=null) {
                pickUpOrderViewHolder.rider_name.setText(riderUser.getRealName());
            }
            //联系配送员
            pickUpOrderViewHolder.rider_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!NoDoubleClickUtil.isDoubleClick()){
                        PickOrderAction.callDelier(riderUser.getPhoneNum(),actionCode);
                    }
                }
            });
        }else{
            pickUpOrderViewHolder.rider_layout.setVisibility(View.GONE);
        }

        // The user block opens the order with view type 1 and the merchant block with 2, using the
        // position captured at this bind.
        pickUpOrderViewHolder.user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NoDoubleClickUtil.isDoubleClick()){
                    PickOrderAction.viewOrderPick(position,1,actionCode);
                }
            }
        });
        pickUpOrderViewHolder.merchant_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NoDoubleClickUtil.isDoubleClick()){
                    PickOrderAction.viewOrderPick(position,2,actionCode);
                }
            }
        });
    }

    /**
     * 初始化已送出订单
     * @param pickSentOrderViewHolder
     * @param item
     */
    private void onBindSentViewHolder(final PickSentOrderViewHolder pickSentOrderViewHolder, PickInfoBean item, Integer position){
        // The order type is shown when present and hidden when null.
        if(item.getOrderTypeName()!=null){
            pickSentOrderViewHolder.orderType.setText(item.getOrderTypeName());
            pickSentOrderViewHolder.orderType.setVisibility(View.VISIBLE);
        }else{
            pickSentOrderViewHolder.orderType.setVisibility(View.GONE);
        }
        if(item.getOrderNum()!=null) {
            // The order number is converted to text by appending "".
            pickSentOrderViewHolder.orderNo.setText(item.getOrderNum() + "");
        }
        if(item.getOrderCreate()!=null) {
            // When the create date is null the line is hidden rather than given text.
            pickSentOrderViewHolder.orderCreateDate.setText(item.getOrderCreate());
        }else{
            pickSentOrderViewHolder.orderCreateDate.setVisibility(View.GONE);
        }
        // The price is set without a null check; a null value appears as empty text.
        pickSentOrderViewHolder.pickPrice.setText(item.getPickPrice());

        if (item.getMerchantName() != null) {
            pickSentOrderViewHolder.txtMerchantName.setText(item.getMerchantName());
        }

        if(item.getUserName()!=null){
            // In this layout the title line carries the user name, not an address title.
            pickSentOrderViewHolder.userAddressTitle.setText(item.getUserName());
        }
        if(item.getPickType()!=null && item.getPickType()!=2){
            // Delivery rows put only the full address on the address line. This layout has no
            // separate line beneath it to toggle.
            pickSentOrderViewHolder.userAddress.setText(item.getUserAddress());
        }else{
            //到店自提，显示门店名称，这里禁用显示详细地址
            String userAddressTitle = item.getUserAddressTitle();
            if(item.getUserAddressMemo()!=null){
                // Pick-up rows join the address title and the memo with no separator, as in the
                // other binds.
                userAddressTitle = userAddressTitle+item.getUserAddressMemo();
            }
            pickSentOrderViewHolder.userAddress.setText(userAddressTitle);
        }
        // A null or empty memo hides the memo block.
        if(item.getMemo()!=null && !"".equals(item.getMemo())){
            pickSentOrderViewHolder.orderMemoLayout.setVisibility(View.VISIBLE);
            pickSentOrderViewHolder.orderMemo.setText(item.getMemo());
        }else{
            pickSentOrderViewHolder.orderMemoLayout.setVisibility(View.GONE);
        }
        UserInfoBean riderUser = item.getRiderUser();
        // The rider block shows only the name; unlike the in-delivery bind, no call listener is
        // attached here.
        if(riderUser!=null){
            pickSentOrderViewHolder.rider_layout.setVisibility(View.VISIBLE);
            if(riderUser.getRealName()!=null) {
                pickSentOrderViewHolder.rider_name.setText(riderUser.getRealName());
            }
        }else{
            pickSentOrderViewHolder.rider_layout.setVisibility(View.GONE);
        }

        // The user and merchant blocks open the order with view types 1 and 2 respectively.
        pickSentOrderViewHolder.user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NoDoubleClickUtil.isDoubleClick()){
                    PickOrderAction.viewOrderPick(position,1,actionCode);
                }
            }
        });
        pickSentOrderViewHolder.merchant_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NoDoubleClickUtil.isDoubleClick()){
                    PickOrderAction.viewOrderPick(position,2,actionCode);
                }
            }
        });
    }

    /**
     * 初始化已完成订单
     * @param pickCompleteOrderViewHolder
     * @param item
     */
    private void onBindCompleteViewHolder(final PickCompleteOrderViewHolder pickCompleteOrderViewHolder, PickInfoBean item, Integer position){
        // Completed rows show the order code, not the order number used by the in-delivery and
        // sent layouts.
        pickCompleteOrderViewHolder.orderNo.setText(item.getOrderCode());
        pickCompleteOrderViewHolder.pickPrice.setText(item.getPickPrice());
        if(item.getOrderTypeName()!=null){
            pickCompleteOrderViewHolder.orderType.setText(item.getOrderTypeName());
            pickCompleteOrderViewHolder.orderType.setVisibility(View.VISIBLE);
        }else{
            pickCompleteOrderViewHolder.orderType.setVisibility(View.GONE);
        }
        if(item.getMerchantName()!=null) {
            pickCompleteOrderViewHolder.txtMerchantName.setText(item.getMerchantName());
        }
        if(item.getMerchantAdress()!=null) {
            pickCompleteOrderViewHolder.merchantAddress.setText(item.getMerchantAdress());
        }
        if(item.getUserName()!=null){
            // The user-area line carries the user name.
            pickCompleteOrderViewHolder.txtUserArea.setText(item.getUserName());
        }
        if(item.getUserAddress()!=null){
            // The user address is set only when non-null, so a null keeps the previous text.
            pickCompleteOrderViewHolder.userAddress.setText(item.getUserAddress());
        }

        UserInfoBean riderUser = item.getRiderUser();
        // Both ids are compared as strings built by concatenation with "", so a null id reads as
        // "null" and numeric ids compare by value. For example, rider id 7 and current user id 7
        // both give "7", so the else branch runs: the rider block is hidden, the date is cleared
        // and the tab bar keeps the state initBindBtnLayout gave it.
        if(riderUser!=null && !(""+riderUser.getUserId()).equals(""+userInfoBean.getUserId())){
            // This overrides initBindBtnLayout, which runs before this bind.
            pickCompleteOrderViewHolder.page_info_tabs.setVisibility(View.GONE);
            // The else branch resets these for other rows.
            pickCompleteOrderViewHolder.rider_layout.setVisibility(View.VISIBLE);
            if(riderUser.getRealName()!=null) {
                pickCompleteOrderViewHolder.rider_name.setText(riderUser.getRealName());
            }
            if(item.getOrderCreate()!=null) {
                // The date is filled only for rows served by another rider, and only when a create
                // date exists.
                pickCompleteOrderViewHolder.order_date.setText(item.getOrderCreate());
            }
        }else{
            pickCompleteOrderViewHolder.rider_layout.setVisibility(View.GONE);
            // Cleared, so that a recycled row drops a date written by an earlier item through the
            // branch above.
            pickCompleteOrderViewHolder.order_date.setText("");
        }

        // The user block opens the order with view type 1 and the merchant block with 2.
        pickCompleteOrderViewHolder.user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NoDoubleClickUtil.isDoubleClick()){
                    PickOrderAction.viewOrderPick(position,1,actionCode);
                }
            }
        });
        pickCompleteOrderViewHolder.merchant_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NoDoubleClickUtil.isDoubleClick()){
                    PickOrderAction.viewOrderPick(position,2,actionCode);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Throws NullPointerException if the list has been set to null.
        return lstDataItem.size();
    }

    public void setLstDataItem(List<PickInfoBean> lstDataItem) {
        // Only the reference is swapped and nothing is notified. The caller must trigger a notify
        // method so the RecyclerView recounts and rebinds.
        this.lstDataItem = lstDataItem;
    }

    /**
     * Holder for status 0 rows and for the fallback layout. Its fields are filled from the
     * new-order row through ButterKnife.
     */
    public static class PickNewViewHolder extends PublicOrderViewHolder{
        @BindView(R.id.order_type)
        public TextView orderType;
        //待发货
        @BindView(R.id.order_date)
        public TextView orderDate;
        @BindView(R.id.merchant_name)
        public TextView txtMerchantName;
        @BindView(R.id.merchant_address)
        public TextView merchantAddress;
        @BindView(R.id.user_address)
        public TextView userAddress;
        @BindView(R.id.pick_price)
        public TextView pickPrice;
        /**
         * Bound to the same id as the base snatch_order_layout, so both fields refer to one view.
         * initBindBtnLayout works through the base field.
         */
        @BindView(R.id.snatch_order_layout)
        public RelativeLayout snatchOrderLayout;

        @BindView(R.id.order_memo_layout)
        public LinearLayout orderMemoLayout;

        @BindView(R.id.txt_order_memo)
        public TextView orderMemo;
        @BindView(R.id.user_address_memo)
        public TextView user_address_memo;

        /**
         * Package-private rather than public. The binding class still reaches it because it sits
         * in the same package.
         */
        @BindView(R.id.user_layout)
        LinearLayout user_layout;
        @BindView(R.id.merchant_layout)
        LinearLayout merchant_layout;

        public PickNewViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Holder for status 1 rows. It is the only holder with a rider block that gets a click
     * listener.
     */
    public static class PickUpOrderViewHolder extends PublicOrderViewHolder {
        //配送中
        @BindView(R.id.order_no)
        public TextView orderNo;
        @BindView(R.id.merchant_address)
        public TextView merchantAddress;
        @BindView(R.id.user_address)
        public TextView userAddress;
        @BindView(R.id.merchant_name)
        public TextView txtMerchantName;
        @BindView(R.id.pick_price)
        public TextView pickPrice;
        @BindView(R.id.order_create_date)
        public TextView orderCreateDate;
        @BindView(R.id.order_type)
        public TextView orderType;

        @BindView(R.id.rider_layout)
        public LinearLayout rider_layout;
        @BindView(R.id.rider_name)
        public TextView rider_name;

        @BindView(R.id.order_memo_layout)
        public LinearLayout orderMemoLayout;

        @BindView(R.id.txt_order_memo)
        public TextView orderMemo;

        @BindView(R.id.user_layout)
        LinearLayout user_layout;
        @BindView(R.id.merchant_layout)
        LinearLayout merchant_layout;

        @BindView(R.id.user_address_memo)
        public TextView user_address_memo;


        public PickUpOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }


    /**
     * Holder for status 2 rows. It keeps a separate user title line and has no merchant address
     * field.
     */
    public static class PickSentOrderViewHolder extends PublicOrderViewHolder {
        //已送出
        @BindView(R.id.order_no)
        public TextView orderNo;
        @BindView(R.id.pick_price)
        public TextView pickPrice;
        @BindView(R.id.merchant_name)
        public TextView txtMerchantName;
        @BindView(R.id.user_address)
        public TextView userAddress;
        @BindView(R.id.user_address_title)
        public TextView userAddressTitle;

        @BindView(R.id.rider_layout)
        public LinearLayout rider_layout;
        @BindView(R.id.rider_name)
        public TextView rider_name;

        @BindView(R.id.user_layout)
        LinearLayout user_layout;
        @BindView(R.id.merchant_layout)
        LinearLayout merchant_layout;

        @BindView(R.id.order_create_date)
        public TextView orderCreateDate;
        @BindView(R.id.order_type)
        public TextView orderType;
        @BindView(R.id.order_memo_layout)
        public LinearLayout orderMemoLayout;

        @BindView(R.id.txt_order_memo)
        public TextView orderMemo;
        public PickSentOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Holder for status 3 rows. Its tab bar may be hidden again after initBindBtnLayout, depending
     * on the rider.
     */
    public static class PickCompleteOrderViewHolder extends PublicOrderViewHolder {
        //已完成
        @BindView(R.id.order_no)
        public TextView orderNo;
        @BindView(R.id.pick_price)
        public TextView pickPrice;
        @BindView(R.id.merchant_address)
        public TextView merchantAddress;
        @BindView(R.id.user_address)
        public TextView userAddress;
        @BindView(R.id.user_area)
        public TextView txtUserArea;
        @BindView(R.id.merchant_name)
        public TextView txtMerchantName;
        @BindView(R.id.order_type)
        public TextView orderType;

        @BindView(R.id.rider_layout)
        public LinearLayout rider_layout;
        @BindView(R.id.rider_name)
        public TextView rider_name;
        @BindView(R.id.order_date)
        public TextView order_date;

        @BindView(R.id.user_layout)
        LinearLayout user_layout;
        @BindView(R.id.merchant_layout)
        LinearLayout merchant_layout;

        public PickCompleteOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Base of all four row holders. Its button fields are the ones initBindBtnLayout toggles, so
     * every row layout must define these ids.
     */
    public static class PublicOrderViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.page_info_tabs)
        public LinearLayout page_info_tabs;
        @BindView(R.id.btn_service_layout)
        public RelativeLayout btn_service_layout;
        @BindView(R.id.btn_del_layout)
        public RelativeLayout btn_del_layout;
        @BindView(R.id.btn_user_layout)
        public RelativeLayout btn_user_layout;
        @BindView(R.id.btn_merchant_layout)
        public RelativeLayout btn_merchant_layout;
        @BindView(R.id.order_pick_layout)
        public RelativeLayout order_pick_layout;
        @BindView(R.id.order_confim_layout)
        public RelativeLayout order_confim_layout;
        @BindView(R.id.snatch_order_layout)
        public RelativeLayout snatch_order_layout;
        @BindView(R.id.order_distribute_layout)
        public RelativeLayout order_distribute_layout;
        @BindView(R.id.order_return_layout)
        public RelativeLayout order_return_layout;
        public PublicOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
