/*
 * Robolectric tests that walk the mall from the Mall tab through the MallPages helpers: category
 * browsing, price sorting, loading the next page on scroll, switching from list to grid, two
 * search boxes, cart quantities and deletion, and a full checkout that creates an order. Checks
 * read rendered rows through row() and textOf(), the cart manager or CartDao, and the orders the
 * stub server recorded. tomorrow() gives the delivery date the order page is expected to show and
 * send.
 */
package com.quameza.android114.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.Spinner;

import com.quameza.android114.common.database.CartDao;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.mall.AddressActivity;
import com.quameza.android114.ui.mall.CartActivity;
import com.quameza.android114.ui.mall.ConsigneeEditActivity;
import com.quameza.android114.ui.mall.ConsigneeListActivity;
import com.quameza.android114.ui.mall.MallClassList;
import com.quameza.android114.ui.mall.MallOrderInfoActivity;
import com.quameza.android114.ui.mall.MallProductDetail;
import com.quameza.android114.ui.mall.MallProductList;
import com.quameza.android114.ui.mall.MallShoppingInfo;
import com.quameza.android114.ui.orders.OrdersInitBatchPayActivity;
import com.quameza.android114.ui.search.SreachHome;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/** The mall's jobs from the Mall tab: browse, search, cart, check out. */
public class MallTest extends MallPages {

    @Test
    public void browsesCategoriesSortsPagesFlipsAndOpensAProduct() {
        openMall();
        // row() renders the adapter's view of row 0 and joins its texts, so this checks what the
        // first category row displays.
        assertTrue(row(R.id.elistview2, 0).contains("食品饮料"));
        clickRow(R.id.elistview2, 0);
        assertTrue(textOf(page(MallClassList.class).findViewById(R.id.gridview1)).contains("粮油米面"));
        clickRow(R.id.gridview1, 0);
        MallProductList list = page(MallProductList.class);
        ListView rows = (ListView) list.findViewById(R.id.malllistv);
        // The adapter holds only the loaded first page.
        assertEquals(9, rows.getAdapter().getCount()); // 11 in the category, 9 a page
        assertTrue(row(R.id.malllistv, 0).startsWith("东北大米5kg"));

        click(R.id.mall_price); // cheapest first, then dearest first
        // allText() ends each TextView with a newline, so this prefix pins the name, then the two
        // prices in their order.
        assertTrue(row(R.id.malllistv, 0).startsWith("鸡蛋挂面1kg\n￥12\n￥9.9"));
        click(R.id.mall_price);
        assertTrue(row(R.id.malllistv, 0).startsWith("五常稻花香大米10kg"));

        // Scrolling to position 8, the last row of the first page, triggers the load. idleFor lets
        // the main looper run its delayed tasks for 3 seconds before the count is checked.
        rows.smoothScrollToPosition(8); // the end of the page loads the next one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertEquals(11, rows.getAdapter().getCount());
        assertTrue(row(R.id.malllistv, 10).startsWith("鸡蛋挂面1kg"));

        // Idling for one second lets the switch finish before the visibility of both views is
        // checked.
        click(R.id.mall_grid_img); // the list turns over into the grid
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, list.findViewById(R.id.mallgridview).getVisibility());
        assertEquals(View.GONE, rows.getVisibility());
        clickRow(R.id.mallgridview, 0);
        MallProductDetail detail = page(MallProductDetail.class);
        assertEquals("会员价：￥128.0", text(R.id.memberPrice));
        assertEquals("ID：P1002", text(R.id.prodrictId));
        // The product gallery shows three images.
        assertEquals(3, ((Gallery) detail.findViewById(R.id.gallery1)).getAdapter().getCount());
        click(R.id.info_layout);
        page(MallShoppingInfo.class);
    }

    @Test
    public void searchesFromTheSearchBoxes() {
        openMall();
        search("大米");
        // A search from the Mall page opens the product list with two matches.
        assertEquals(2, ((ListView) page(MallProductList.class).findViewById(R.id.malllistv)).getAdapter().getCount());
        search("洗衣液"); // the list's own box searches again
        assertTrue(row(R.id.malllistv, 0).startsWith("浓缩洗衣液3kg"));
        assertEquals(1, ((ListView) page().findViewById(R.id.malllistv)).getAdapter().getCount());
    }

    @Test
    public void searchPageFromTheHomeTitleBarFindsProducts() {
        startApp();
        click(R.id.homeSearch);
        page(SreachHome.class);
        click(R.id.searchBt);
        // An empty keyword only shows a toast, and the list is not opened.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        type(R.id.searchVal, "牛肉");
        click(R.id.searchBt);
        assertTrue(row(R.id.malllistv, 0).startsWith("风干牛肉干250g"));
    }

    @Test
    public void keepsTheCartCountsDeletesAndOpensProducts() {
        openMall();
        // Answering the dialog with the negative button keeps the product page on top, so the next
        // addcart adds the same product again.
        addToCart("东北大米", false); // 再逛逛
        click(R.id.addcart); // the same product again: two of it
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        addToCart("洗衣液", true); // 去购物车

        CartActivity cart = page(CartActivity.class);
        // Each business group has its own ListView. Group 0 holds the rice and group 1 the
        // detergent, each with name, price and quantity on separate lines.
        assertTrue(textOf(cartList(0)).contains("东北大米5kg\n￥49.9\n2"));
        assertTrue(textOf(cartList(1)).contains("浓缩洗衣液3kg\n￥39.9\n1"));
        clickInCartRow(1, 0, R.id.plus);
        // The plus button changes the stored quantity, read through the activity's cart manager by
        // product id.
        assertEquals(2, cart.getCartManager().findByPid("3021").getNum().intValue());
        clickInCartRow(0, 0, R.id.minus);
        assertTrue(textOf(cartList(0)).contains("东北大米5kg\n￥49.9\n1"));
        clickInCartRow(1, 0, R.id.delcart);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        // Deleting the only row of group 1 removes the whole group, leaving one child in showcart.
        assertEquals(1, ((android.view.ViewGroup) cart.findViewById(R.id.showcart)).getChildCount());
        assertFalse(cart.getCartManager().existsPid("3021"));

        // Tapping the row's picture opens that product's page.
        clickInCartRow(0, 0, R.id.mallpic);
        page(MallProductDetail.class);
        assertEquals("ID：P1001", text(R.id.prodrictId));
    }

    @Test
    public void checksOutWithANewConsigneeADateAndAnInvoice() throws Exception {
        openMall();
        loggedIn();
        addToCart("东北大米", false);
        click(R.id.addcart);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        click(R.id.toaccounts);

        page(MallOrderInfoActivity.class);
        // The logged-in user's stored consignee is filled in when the order page opens.
        assertEquals("张三 北京北京市东城区王府井东长安街1号", text(R.id.consigneeInfo));
        assertEquals("￥99.8", text(R.id.totalsum)); // 2 x 49.9, free delivery from 99
        assertEquals(tomorrow(), text(R.id.dispatchdate));

        click(R.id.consigneeInfo); // a new consignee in another district
        page(ConsigneeListActivity.class);
        click(R.id.search);
        page(ConsigneeEditActivity.class);
        click(R.id.addr);
        AddressActivity address = page(AddressActivity.class);
        ((Spinner) address.findViewById(R.id.district)).setSelection(2);
        settle();
        click(R.id.ok);
        assertEquals("北京北京市朝阳区王府井", text(R.id.addr));
        type(R.id.name, "李雷");
        type(R.id.detailaddr, "建国路5号");
        type(R.id.phone, "13911112222");
        click(R.id.ok);
        page(ConsigneeListActivity.class);
        assertTrue(row(R.id.consigneelist, 0).contains("李雷\n北京北京市朝阳区王府井"));
        click(R.id.save); // the first (checked) one becomes the order's
        page(MallOrderInfoActivity.class);
        assertEquals("李雷 北京北京市朝阳区王府井建国路5号", text(R.id.consigneeInfo));

        toggle(R.id.isinvoice);
        type(R.id.invoiceName, "某某公司");
        type(R.id.oderremark, "请上午送");
        click(R.id.topay);

        // server.records() lists the orders the stub server saved. Exactly one means pay sent the
        // order once.
        List<JSONObject> orders = server.records("mallOrders");
        assertEquals(1, orders.size());
        JSONObject order = orders.get(0);
        // The total is a double, so it is compared within 0.001.
        assertEquals(99.8, order.getDouble("ordersMoney"), 0.001);
        assertEquals("李雷", order.getJSONObject("consignee").getString("consigneeName"));
        assertEquals("某某公司", order.getJSONObject("invoice").getString("invoiceHeader"));
        assertEquals(tomorrow(), order.getString("deliveryDate"));
        assertEquals("请上午送", order.getString("remark"));
        // A saved order removes its products from the local cart.
        assertFalse(CartDao.getInstance(main).existsPid("1001"));
        OrdersInitBatchPayActivity pay = page(OrdersInitBatchPayActivity.class);
        // The pay page receives a JSON extra. Its mordIdJson is the saved order's id as a string,
        // hence the "" + long.
        assertEquals("" + order.getLong("id"), new JSONObject(pay.getIntent().getStringExtra("data")).getString("mordIdJson"));
    }

    static String tomorrow() {
        // 24L keeps 24 × 3600 × 1000 = 86,400,000 ms in long arithmetic. The date is formatted in
        // the default time zone, like the app's date text.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
    }
}
