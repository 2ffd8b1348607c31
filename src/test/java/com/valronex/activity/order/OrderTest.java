/*
 * Covers buying, orders, coupons, payment and contracts. Each screen is opened with the intent its
 * caller would send, and results are checked both in the views and in the OrderApi state of a
 * LocalServer that each test starts for itself. @Before starts that server and @After stops it,
 * after clearing the static PayTask result status so that one test's setting cannot reach the
 * next. Tests reach the next screen with follow() and wait with waitFor() while server calls
 * finish. Unless a test sets the PayTask status, paying ends in the cancelled toast and the order
 * stays unpaid; with it set, the test marks the order paid through Billing itself.
 */
package com.valronex.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.activity.contract.ContractSignActivity;
import com.valronex.activity.contract.ContractSignSuccessActivity;
import com.valronex.activity.contract.MyContractActivity;
import com.valronex.activity.coupon.CouponCourseActivity;
import com.valronex.activity.coupon.MyCouponActivity;
import com.valronex.activity.mycenter.MyOrderActivity;
import com.valronex.common.bean.course.CourseParamInfo;
import com.valronex.paymentsdk.activity.PaymentActivity;


import localserver.Billing;
import localserver.LocalServer;
import localserver.OrderApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Orders, coupons, payment and contracts, opened with their callers' intents, against the local server. */
public class OrderTest extends ServerTest {
    /** Each test gets a fresh store, so orders and coupons one test makes do not reach another. */
    private LocalServer own;

    @Before
    public void ownServer() {
        // The server from startOwnServer is the one that store() and lastCode read for the rest of
        // the test.
        own = startOwnServer();
    }

    @After
    public void stopOwnServer() {
        // The PayTask result is set through a static call, so it is cleared here; otherwise a
        // "9000" set by one test would carry over into the next.
        PayTask.setResultStatus(null);
        own.stop();
    }

    private OrderApi.State store() {
        // Gives the order state of this test's own server, so each call sees the orders, coupons
        // and contracts that the screens have just created.
        return OrderApi.state(own);
    }

    // ---------------------------------------------------------------- helpers

    private static boolean shows(View root, String part) {
        return find(root, part) != null;
    }

    /** The page of a view pager screen. */
    private static View page(Activity a, int index) {
        // Takes the first ViewPager found, asks its FragmentPagerAdapter for the item at index,
        // and returns that fragment's view. As the tests show, on my orders index 0 holds unpaid,
        // 1 paid and 2 closed orders.
        ViewPager pager = findPager(a.getWindow().getDecorView());
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return f.getView();
    }

    /**
     * Depth-first search that returns the first ViewPager met, or null when the tree has none.
     */
    private static ViewPager findPager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /** The intent StartBuyCourseManager sends for a course. */
    private static Intent buyIntent(int courseId, String name, double price, int type) {
        // Fills the course parameters that the order-create screen reads under
        // CourseParamsInfoKey. The image is empty and the subject is fixed at "1". The price is a
        // plain amount, so 299 is shown as "¥ 299.00".
        CourseParamInfo info = new CourseParamInfo();
        info.setCourseId(courseId);
        info.setCourseName(name);
        info.setCourseImg("");
        info.setSubjectId("1");
        info.setCoursePrice(price);
        info.setType(type);
        Intent intent = intent(OrderCreateActivity.class);
        intent.putExtra("CourseParamsInfoKey", info);
        // The from-where code is always 1 for intents built here.
        intent.putExtra("from_where_to_order_create_page", 1);
        return intent;
    }

    private OrderApi.Order onlyOrder(String userId, int courseId) {
        // Returns the one order this user has for the course, or null. A second match fails the
        // test with the course id in the message, which is how the tests prove that a click made
        // exactly one order.
        OrderApi.Order found = null;
        for (OrderApi.Order o : store().orders(userId)) {
            if (o.courseId == courseId) {
                assertNull("two orders of course " + courseId, found);
                found = o;
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- (1) buying a course

    @Test
    public void buyingShowsPriceAndCouponsAndPayingAnswersUnpaid() {
        logIn("13800000001", "123456");
        OrderCreateActivity create = open(OrderCreateActivity.class, buyIntent(102, "Python 数据分析精品课", 299, 1));
        // Waiting for the charge line means the course price has loaded before the coupon and
        // total lines are read.
        waitFor(() -> "¥ 299.00".equals(text(create, R.id.charge)));
        // The best usable coupon (50 off) is applied: 299 - 50.
        assertEquals("优惠¥50.00", text(create, R.id.couponTv));
        assertEquals("¥ 249.00", text(create, R.id.payMoney));

        // The agreement box must be ticked first; without it the commit is refused, as
        // submittingWithoutTheAgreementIsRefused shows.
        create.findViewById(R.id.agreeCb).performClick();
        create.findViewById(R.id.btn_commit).performClick();
        // The order is created asynchronously. Status 0 means unpaid, and the stored amount
        // already has the 50 taken off.
        waitFor(() -> onlyOrder("10001", 102) != null);
        OrderApi.Order order = onlyOrder("10001", 102);
        assertEquals(0, order.status);
        assertEquals(249.0, order.amount, 0.001);

        PaymentActivity pay = follow(create, PaymentActivity.class);
        // The payment screen shows the same 249.00 as the order.
        waitFor(() -> "应付金额：¥249.00".equals(text(pay, R.id.order_money)));
        pay.findViewById(R.id.btn_commit).performClick();
        waitFor(pay::isFinishing);
        // The billing stand-in answers unpaid: the result says so and my orders opens.
        waitFor(() -> "取消支付".equals(toast()));
        // The order read from the store keeps status 0 after the cancelled payment.
        assertEquals(0, order.status);
        MyOrderActivity orders = follow(create, MyOrderActivity.class);
        waitFor(() -> shows(page(orders, 0), order.orderNo));
        // On the first page the order's row reads unpaid.
        assertTrue(shows(row(page(orders, 0), order.orderNo), "待支付"));
    }

    @Test
    public void choosingCouponsChangesTheTotal() {
        logIn("13800000001", "123456");
        OrderCreateActivity create = open(OrderCreateActivity.class, buyIntent(102, "Python 数据分析精品课", 299, 1));
        waitFor(() -> "¥ 249.00".equals(text(create, R.id.payMoney)));
        // Unticking the applied coupon: the order is confirmed again without it.
        for (String expected : new String[]{"¥ 299.00", "¥ 249.00"}) {
            create.findViewById(R.id.CouponLayout).performClick();
            com.valronex.activity.coupon.CouponRadioActivity radio = follow(create, com.valronex.activity.coupon.CouponRadioActivity.class);
            View usable = page(radio, 0);
            waitFor(() -> find(usable, "¥50") != null);
            row(usable, "¥50").performClick();
            radio.findViewById(R.id.okBtn).performClick();
            waitFor(() -> expected.equals(text(create, R.id.payMoney)));
        }
        // With the coupon ticked again, the discount line reads 50 once more.
        assertEquals("优惠¥50.00", text(create, R.id.couponTv));
    }

    @Test
    public void aFreeCourseMakesAPaidZeroOrder() {
        logIn("13800000001", "123456");
        // A price of 0 gives a total of ¥ 0.00 before anything is submitted.
        OrderCreateActivity create = open(OrderCreateActivity.class, buyIntent(103, "前端入门免费课", 0, 2));
        waitFor(() -> "¥ 0.00".equals(text(create, R.id.payMoney)));
        create.findViewById(R.id.agreeCb).performClick();
        create.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> onlyOrder("10001", 103) != null);
        OrderApi.Order order = onlyOrder("10001", 103);
        assertEquals(0.0, order.amount, 0.001);
        // A zero-amount order is stored as paid, with status 1, and the course is marked bought
        // without any payment screen. The create screen goes straight to the pay result.
        assertEquals(1, order.status);
        assertTrue(store().isBought("10001", 103));
        OrderPayResultActivity result = follow(create, OrderPayResultActivity.class);
        waitFor(() -> text(result, R.id.order_number).contains(order.orderNo));
        assertEquals("已付金额：¥0.00", text(result, R.id.real_money));
    }

    @Test
    public void submittingWithoutTheAgreementIsRefused() {
        logIn("13800000001", "123456");
        OrderCreateActivity create = open(OrderCreateActivity.class, buyIntent(102, "Python 数据分析精品课", 299, 1));
        waitFor(() -> "¥ 299.00".equals(text(create, R.id.charge)));
        // Clearing the request log means the check below sees only what this click sent.
        LocalServer.clearLog();
        create.findViewById(R.id.btn_commit).performClick();
        // Idling the main looper for a second of simulated time gives any request the chance to go
        // out before the log is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // No save-order request was sent, no order was stored and no screen was started.
        assertFalse(LocalServer.log().contains("POST /uri_course_save_order2"));
        assertNull(onlyOrder("10001", 102));
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- (2) my orders

    @Test
    public void myOrdersTabsByStatusAndTheDetail() {
        logIn("13800000002", "abc12345");
        // Three orders of the second user are seeded: one left unpaid, one marked paid through
        // Billing, and one closed by setting status -1 directly on the stored object.
        OrderApi.Order unpaid = store().addUnpaidOrder("10002", 104);
        OrderApi.Order paid = store().addUnpaidOrder("10002", 102);
        Billing.markPaid(store(), paid.orderNo);
        OrderApi.Order closed = store().addUnpaidOrder("10002", 101);
        closed.status = -1;

        MyOrderActivity orders = open(MyOrderActivity.class, intent(MyOrderActivity.class));
        // The wait ends only when each tab lists its own order; the checks after it show each
        // order appears only in its own tab.
        waitFor(() -> shows(page(orders, 0), unpaid.orderNo) && shows(page(orders, 1), paid.orderNo)
                && shows(page(orders, 2), closed.orderNo));
        assertFalse(shows(page(orders, 0), paid.orderNo));
        assertFalse(shows(page(orders, 1), unpaid.orderNo));
        assertTrue(shows(row(page(orders, 2), closed.orderNo), "已关闭"));

        // The detail, with the intent the list sends on a row tap.
        CourseParamInfo params = new CourseParamInfo(unpaid.status, unpaid.courseId, "", "Java就业班");
        params.setOrderNo(unpaid.orderNo);
        params.setOrderId(unpaid.id);
        params.setOrderCreateTime(unpaid.createTime);
        Intent intent = intent(OrderDetailActivity.class);
        intent.putExtra("CourseParamsInfoKey", params);
        OrderDetailActivity detail = open(OrderDetailActivity.class, intent);
        View root = detail.getWindow().getDecorView();
        waitFor(() -> shows(root, unpaid.orderNo));
        assertTrue(shows(root, "Java就业班"));
        // 19800.00 is the price of course 104, the same amount the payment screens show for it.
        assertTrue(shows(root, "19800.00"));
    }

    @Test
    public void theUnpaidOrderScreenShowsTheOrder() {
        logIn("13800000002", "abc12345");
        OrderApi.Order unpaid = store().addUnpaidOrder("10002", 104);
        CourseParamInfo params = new CourseParamInfo(0, unpaid.courseId, "", "Java就业班");
        params.setOrderNo(unpaid.orderNo);
        params.setOrderId(unpaid.id);
        Intent intent = intent(NoPayOrderDetialActivity.class);
        intent.putExtra("CourseParamsInfoKey", params);
        NoPayOrderDetialActivity screen = open(NoPayOrderDetialActivity.class, intent);
        View root = screen.getWindow().getDecorView();
        waitFor(() -> shows(root, unpaid.orderNo));
        assertTrue(shows(root, "Java就业班"));
        // The unpaid screen shows the full course price as the sum to pay.
        assertEquals("¥19800.00", text(screen, R.id.payMoney));
    }

    @Test
    public void cancellingAnUnpaidOrderClosesIt() {
        logIn("13800000002", "abc12345");
        OrderApi.Order unpaid = store().addUnpaidOrder("10002", 104);
        MyOrderActivity orders = open(MyOrderActivity.class, intent(MyOrderActivity.class));
        waitFor(() -> shows(page(orders, 0), unpaid.orderNo));
        // The cancel button is looked up inside the order's own row, so another order's row cannot
        // be hit.
        find(row(page(orders, 0), unpaid.orderNo), "取消订单").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling asks for confirmation in a dialog, and its positive button confirms.
        dialog.findViewById(R.id.positive_button).performClick();
        waitFor(() -> "取消成功！".equals(toast()));
        // The status of the very object returned by addUnpaidOrder becomes -1.
        assertEquals(-1, unpaid.status);
        // The same open screen then drops the order from its unpaid page.
        waitFor(() -> !shows(page(orders, 0), unpaid.orderNo));
        // Opened again, my orders lists it as closed.
        MyOrderActivity again = open(MyOrderActivity.class, intent(MyOrderActivity.class));
        waitFor(() -> shows(page(again, 2), unpaid.orderNo));
    }

    @Test
    public void payingAnOrderAgainAnswersUnpaid() {
        logIn("13800000002", "abc12345");
        OrderApi.Order unpaid = store().addUnpaidOrder("10002", 104);
        MyOrderActivity orders = open(MyOrderActivity.class, intent(MyOrderActivity.class));
        waitFor(() -> shows(page(orders, 0), unpaid.orderNo));
        // The "pay now" button is taken from the order's row, and it starts PaymentActivity from
        // my orders.
        find(row(page(orders, 0), unpaid.orderNo), "立即支付").performClick();
        PaymentActivity pay = follow(orders, PaymentActivity.class);
        waitFor(() -> "应付金额：¥19800.00".equals(text(pay, R.id.order_money)));
        pay.findViewById(R.id.btn_commit).performClick();
        waitFor(pay::isFinishing);
        waitFor(() -> "取消支付".equals(toast()));
        // Without a paid result the order keeps status 0.
        assertEquals(0, unpaid.status);
    }

    // ---------------------------------------------------------------- (3) my coupons

    @Test
    public void myCouponsListsByStatus() {
        logIn("13800000001", "123456");
        MyCouponActivity coupons = open(MyCouponActivity.class, intent(MyCouponActivity.class));
        // Each page is waited on by index: ¥50 on page 0, the 80% coupon on page 1 and ¥20 on page
        // 2.
        waitFor(() -> shows(page(coupons, 0), "¥50") && shows(page(coupons, 1), "8折")
                && shows(page(coupons, 2), "¥20"));
        // A usable coupon lists the courses it applies to, joined by "、".
        assertTrue(shows(page(coupons, 0), "Python 数据分析精品课、Java就业班"));
        assertFalse(shows(page(coupons, 0), "8折"));
    }

    @Test
    public void redeemingACode() {
        logIn("13900000003", "wf654321");
        MyCouponActivity coupons = open(MyCouponActivity.class, intent(MyCouponActivity.class));
        View usable = page(coupons, 0);
        // The third user starts with no coupons, so the first page shows its empty-state text.
        waitFor(() -> shows(usable, "无相关的优惠券"));

        ((EditText) usable.findViewById(R.id.serialNo)).setText("NO-SUCH-CODE");
        usable.findViewById(R.id.serialBtn).performClick();
        waitFor(() -> "优惠券码不存在，请检查后重新输入".equals(toast()));

        ((EditText) usable.findViewById(R.id.serialNo)).setText("VX-NEW-100");
        usable.findViewById(R.id.serialBtn).performClick();
        waitFor(() -> "优惠券码兑换成功！".equals(toast()));
        waitFor(() -> shows(page(coupons, 0), "¥100"));
        assertEquals("10003", store().coupons.get(3).owner);
    }

    @Test
    public void theCoursesACouponAppliesTo() {
        logIn("13800000001", "123456");
        Intent intent = intent(CouponCourseActivity.class);
        // The coupon id is passed in a Bundle under couponId.
        Bundle bundle = new Bundle();
        bundle.putInt("couponId", 501);
        intent.putExtras(bundle);
        CouponCourseActivity courses = open(CouponCourseActivity.class, intent);
        View root = courses.getWindow().getDecorView();
        // Coupon 501 covers two of the three courses, so the third must not be listed.
        waitFor(() -> shows(root, "Python 数据分析精品课") && shows(root, "Java就业班"));
        assertFalse(shows(root, "前端与移动开发就业班"));
    }

    // ---------------------------------------------------------------- (5) paid by test code

    @Test
    public void aPaidOrderShowsItsResultAndTheContractPrompt() {
        logIn("13900000003", "wf654321");
        // Course 101 at 9800 with type 3; the total equals the price, since this user has no
        // coupon.
        OrderCreateActivity create = open(OrderCreateActivity.class, buyIntent(101, "前端与移动开发就业班", 9800, 3));
        waitFor(() -> "¥ 9800.00".equals(text(create, R.id.payMoney)));
        create.findViewById(R.id.agreeCb).performClick();
        create.findViewById(R.id.btn_commit).performClick();
        PaymentActivity pay = follow(create, PaymentActivity.class);
        waitFor(() -> "应付金额：¥9800.00".equals(text(pay, R.id.order_money)));
        // The order is looked up once the payment screen shows its amount, by which time the order
        // has been saved.
        OrderApi.Order order = onlyOrder("10003", 101);

        // Test code sets the billing stand-in to paid, and the billing side records the payment.
        PayTask.setResultStatus("9000");
        // Clearing the log lets the wait below detect this payment's request alone.
        LocalServer.clearLog();
        pay.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> LocalServer.log().contains("POST /pay_gateway/checkout/app/pay"));
        // The order is marked paid only after the payment request has reached the server.
        Billing.markPaid(store(), order.orderNo);
        waitFor(pay::isFinishing);

        OrderPayResultActivity result = follow(create, OrderPayResultActivity.class);
        waitFor(() -> text(result, R.id.order_number).contains(order.orderNo));
        assertEquals("已付金额：¥9800.00", text(result, R.id.real_money));
        // For this course the result screen shows the notice to sign a contract, and its button
        // starts the sign screen.
        waitFor(() -> result.findViewById(R.id.needSignContract).getVisibility() == View.VISIBLE);
        result.findViewById(R.id.btnSignContract).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(ContractSignActivity.class.getName(), next.getComponent().getClassName());
        // The contract key is the user id followed by the course id, so user 10003 and course 101
        // give "10003101".
        assertEquals("10003101", next.getStringExtra("key_contract_param_course_id"));
    }

    // ---------------------------------------------------------------- (4) contracts

    @Test
    public void signingAContractWithTheSmsCode() {
        logIn("13800000002", "abc12345");
        // A paid order of course 101 with no contract makes my contracts show the "to be signed"
        // label.
        Billing.markPaid(store(), store().addUnpaidOrder("10002", 101).orderNo);
        View unsigned = open(MyContractActivity.class, intent(MyContractActivity.class)).getWindow().getDecorView();
        waitFor(() -> shows(unsigned, "需签订"));

        Intent intent = intent(ContractSignActivity.class);
        // Built the same way, from user 10002 and course 101.
        intent.putExtra("key_contract_param_course_id", "10002101");
        intent.putExtra("key_contract_param_from_where_page", 0);
        signWithSmsCode(open(ContractSignActivity.class, intent));
        // Signing stores one contract, which carries the name typed into the form.
        assertEquals(1, store().contracts.size());
        assertEquals("李娜", store().contracts.get(0).stuName);

        MyContractActivity mine = open(MyContractActivity.class, intent(MyContractActivity.class));
        View root = mine.getWindow().getDecorView();
        // My contracts now shows the course as in force and no longer as to be signed.
        waitFor(() -> shows(root, "前端与移动开发就业班") && shows(root, "生效中"));
        assertFalse(shows(root, "需签订"));
    }

    /** Fills the identity form of 李娜 (13800000002), signs with the SMS code and opens the success page. */
    private ContractSignSuccessActivity signWithSmsCode(ContractSignActivity sign) {
        // The dialog open when the sign screen starts must close before the form is filled.
        waitFor(() -> !((Dialog) ShadowDialog.getLatestDialog()).isShowing());
        ((EditText) sign.findViewById(R.id.realNameEt)).setText("李娜");
        ((EditText) sign.findViewById(R.id.idNumberEt)).setText("11010119920202123X");
        ((EditText) sign.findViewById(R.id.phoneNumberEt)).setText("13800000002");
        sign.findViewById(R.id.agreeCb).performClick();
        // With the agreement ticked, the submit button opens the SMS code dialog checked below.
        sign.findViewById(R.id.btn_login).performClick();

        Dialog codeDialog = ShadowDialog.getLatestDialog();
        assertTrue(codeDialog.isShowing());
        codeDialog.findViewById(R.id.send_code).performClick();
        // The test's own server keeps the last code it sent for each phone number, so the code is
        // read from there rather than from a message.
        waitFor(() -> own.lastCode("13800000002") != null);
        ((EditText) codeDialog.findViewById(R.id.security_code)).setText(own.lastCode("13800000002"));
        codeDialog.findViewById(R.id.positive_button).performClick();
        // A correct code finishes the sign screen, which then starts the success page.
        waitFor(sign::isFinishing);
        return follow(sign, ContractSignSuccessActivity.class);
    }

    @Test
    public void studyOfAnUnsignedCourseGoesToTheContractThenToTheCourseOrTheContract() {
        logIn("13800000002", "abc12345");
        // A paid order of course 101 without a contract is what makes starting study ask for
        // activation first.
        Billing.markPaid(store(), store().addUnpaidOrder("10002", 101).orderNo);
        com.valronex.activity.MainFlutterActivity home = open(com.valronex.activity.MainFlutterActivity.class,
                intent(com.valronex.activity.MainFlutterActivity.class));
        // The course is described as bought, with status "1", before it is handed to the study
        // gate.
        com.valronex.common.bean.StudyCenterInfo course = new com.valronex.common.bean.StudyCenterInfo();
        course.setCourse_id("101");
        course.courseName = "前端与移动开发就业班";
        course.status = "1";
        course.hasBuy = true;
        new com.valronex.manager.startactivity_censorship.StartCourseStudyManager(home).startStudy(course);
        // For this course the gate shows the activation prompt dialog rather than opening the
        // course.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "课程激活提示"));
        // Confirming the prompt starts ContractSignActivity with the key 10002101.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ContractSignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002101", next.getStringExtra("key_contract_param_course_id"));

        ContractSignSuccessActivity success = signWithSmsCode(open(ContractSignActivity.class, next));
        // After signing, the store's first contract gives the number that the preview link must
        // carry.
        String contractNo = store().contracts.get(0).contractNo;
        // "View the contract" opens the signed contract's page.
        success.findViewById(R.id.lookContract).performClick();
        // The started activity is only peeked in the wait, so the same intent can still be taken
        // on the next line.
        waitFor(() -> shadowOf(success).peekNextStartedActivity() != null);
        Intent page = shadowOf(success).getNextStartedActivity();
        assertEquals(com.valronex.activity.WebActivity.class.getName(), page.getComponent().getClassName());
        // The web page's URL ends with the contract preview path and this contract's number.
        assertTrue(page.getStringExtra("url").endsWith("uri_contract_preview_h5?contractNo=" + contractNo));
        // "Watch the course" switches home to the course centre.
        success.findViewById(R.id.lookCourse).performClick();
        // Idling the main looper lets the tap's work run before the finish and the selected tab
        // are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(success.isFinishing());
        assertTrue(home.findViewById(R.id.main_tab_course_center).isSelected());
        // Signed, the course now passes the gate to its hub.
        new com.valronex.manager.startactivity_censorship.StartCourseStudyManager(home).startStudy(course);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(com.valronex.activity.studycenter.StudyCenterDetailActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Flutter's study call opens the hub too, and its badge counts the course chat's unread messages.
        ((io.flutter.view.FlutterView) ((ViewGroup) home.findViewById(R.id.flutter_container)).getChildAt(0)).getDartExecutor().deliverFromDart(
                io.flutter.plugins.FlutterChannelConfig.channel_name_one, new io.flutter.plugin.common.MethodCall(io.flutter.plugins.FlutterChannelConfig.channel_method_goto_instant_signin,
                        java.util.Collections.singletonMap(io.flutter.plugins.FlutterChannelConfig.channel_method_goto_instant_signin_param, 101)), reply -> { });
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The hub is built and set up from the intent that the Flutter call started.
        org.robolectric.android.controller.ActivityController<com.valronex.activity.studycenter.StudyCenterDetailActivity> hub = org.robolectric.Robolectric
                .buildActivity(com.valronex.activity.studycenter.StudyCenterDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // The chat client must be logged in before a received message can be counted.
        waitFor(() -> com.hyphenate.chat.ChatClient.getInstance().isLoggedInBefore());
        // One text message is injected as received from "kefu_web", through the chat manager.
        com.hyphenate.chat.Message message = com.hyphenate.chat.Message.createReceiveMessage(com.hyphenate.chat.Message.Type.TXT, "kefu_web");
        message.setBody(new com.hyphenate.chat.EMTextMessageBody("合同已生效，有问题随时问"));
        com.hyphenate.chat.ChatClient.getInstance().chatManager().receiveMessage(message);
        // The badge is read after the hub is paused and resumed, and the single received message
        // makes it show 1.
        hub.pause().resume();
        assertEquals("1", text(hub.get(), R.id.unReadCountTv));
    }
}
