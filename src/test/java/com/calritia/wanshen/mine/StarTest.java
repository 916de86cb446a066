package com.calritia.wanshen.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.ApplyActivity;
import com.calritia.wanshen.activities.ApplyProjectActivity;
import com.calritia.wanshen.activities.ExplainActivity;
import com.calritia.wanshen.activities.IncomeActivity;
import com.calritia.wanshen.activities.KKpactActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.MineActivity;
import com.calritia.wanshen.activities.PriceAdjustActivity;
import com.calritia.wanshen.activities.ProjectActivity;
import com.calritia.wanshen.activities.ProjectGridActivity;
import com.calritia.wanshen.tools.GetAge;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/**
 * Jobs 68 and 76-79: applying to be a kaka (agreement, services and prices), editing one service,
 * adjusting prices, the application profile and the income.
 */
public class StarTest extends MineScreens {

	static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** The kaka's services screen as the dashboard's 我的报价 row opens it, once loaded. */
	static ProjectGridActivity services(MainActivity main) throws Exception {
		main.findViewById(R.id.ll_price).performClick();
		final ProjectGridActivity grid = next(main, ProjectGridActivity.class);
		until(() -> ((RecyclerView) grid.findViewById(R.id.rv_add_cate)).getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		return grid;
	}

	/** The agreement screen a certified user reaches from the dashboard's 申请 row. */
	static KKpactActivity agreement(MainActivity main) throws Exception {
		main.findViewById(R.id.ll_apply).performClick();
		final KKpactActivity pact = next(main, KKpactActivity.class);
		final WebView wv = (WebView) pact.findViewById(R.id.wv);
		until(() -> shadowOf(wv).getLastLoadData() != null);
		return pact;
	}

	static State.Goods goods(String uid, String cateid) {
		for (State.Goods g : StubServer.state().goodsOf(uid)) {
			if (g.cateid.equals(cateid)) {
				return g;
			}
		}
		return null;
	}

	@Test
	public void applyToBeAKakaWithServicesAndAPrice() throws Exception {
		loginAs("1", "13800000001", "1");
		StubServer.state().user("1").is_cert = "2";
		final MainActivity main = DashboardTest.dashboard();
		KKpactActivity pact = agreement(main);
		assertTrue(shadowOf((WebView) pact.findViewById(R.id.wv)).getLastLoadData().data.contains("成为大咖需完成实名认证"));
		pact.findViewById(R.id.btn_ok).performClick();
		ShadowActivity.IntentForResult opened = started(pact);
		final ProjectGridActivity grid = open(ProjectGridActivity.class, opened);
		final RecyclerView add = (RecyclerView) grid.findViewById(R.id.rv_add_cate);
		until(() -> add.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, add.getAdapter().getItemCount());
		add.getChildAt(3).performClick();
		((EditText) grid.findViewById(R.id.et_price)).setText("99");
		grid.findViewById(R.id.btn_ok).performClick();
		final RecyclerView mine = (RecyclerView) grid.findViewById(R.id.rv_my_cate);
		until(() -> add.getAdapter().getItemCount() == 5);
		assertEquals(1, mine.getAdapter().getItemCount());
		assertEquals(99, goods("1", "4").price, 0);
		assertEquals("2", StubServer.state().user("1").is_large);
		grid.findViewById(R.id.ibtn_back).performClick();
		back(pact, opened, grid);
		until(() -> main.findViewById(R.id.ll_price).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.ll_apply).getVisibility());
	}

	@Test
	public void serviceNeedsAPrice() throws Exception {
		loginAs("2", "13800000002", "3");
		ProjectGridActivity grid = services(DashboardTest.dashboard());
		((RecyclerView) grid.findViewById(R.id.rv_add_cate)).getChildAt(0).performClick();
		grid.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, StubServer.state().goodsOf("2").size());
	}

	@Test
	public void kakaOfferingEveryCategoryTapsOk() throws Exception {
		loginAs("2", "13800000002", "3");
		for (String cate : new String[] { "1", "2", "5", "6" }) {
			State.Goods g = new State.Goods();
			g.id = StubServer.state().newId();
			g.uid = "2";
			g.cateid = cate;
			g.price = 50;
			StubServer.state().goods.add(g);
		}
		ProjectGridActivity grid = services(DashboardTest.dashboard());
		assertEquals(0, ((RecyclerView) grid.findViewById(R.id.rv_add_cate)).getAdapter().getItemCount());
		((EditText) grid.findViewById(R.id.et_price)).setText("99");
		grid.findViewById(R.id.btn_ok).performClick();
		until(() -> shadowOf(grid).getResultCode() == 20);
		assertEquals(6, StubServer.state().goodsOf("2").size());
		grid.findViewById(R.id.ibtn_back).performClick();
		assertTrue(grid.isFinishing());
	}

	@Test
	public void editOneServiceWithExplanationAndPhoto() throws Exception {
		loginAs("2", "13800000002", "3");
		ProjectGridActivity grid = services(DashboardTest.dashboard());
		((RecyclerView) grid.findViewById(R.id.rv_my_cate)).getChildAt(0).performClick();
		final ProjectActivity project = next(grid, ProjectActivity.class);
		until(() -> DashboardTest.text(project, R.id.tv_price).equals("88元"));
		assertEquals("唱歌", DashboardTest.text(project, R.id.tv_title));
		project.findViewById(R.id.ll_explain).performClick();
		ShadowActivity.IntentForResult opened = started(project);
		ExplainActivity explain = open(ExplainActivity.class, opened);
		((EditText) explain.findViewById(R.id.edit)).setText("流行民谣都能唱");
		explain.findViewById(R.id.btn_ok).performClick();
		back(project, opened, explain);
		assertEquals("流行民谣都能唱", DashboardTest.text(project, R.id.tv_explain));
		GridView photos = (GridView) project.findViewById(R.id.grid2);
		photos.performItemClick(null, 1, 1);
		takePhoto(project);
		until(() -> photos.getAdapter().getCount() == 3);
		project.findViewById(R.id.btn_ok).performClick();
		until(project::isFinishing);
		State.Goods g = goods("2", "4");
		assertEquals("流行民谣都能唱", g.description);
		assertEquals(88, g.price, 0);
		assertEquals(2, g.images.size());
		assertTrue(StubServer.state().uploads.containsKey(g.images.get(1).substring(State.FILES.length())));
	}

	@Test
	public void deleteOneService() throws Exception {
		loginAs("2", "13800000002", "3");
		ProjectGridActivity grid = services(DashboardTest.dashboard());
		((RecyclerView) grid.findViewById(R.id.rv_my_cate)).getChildAt(1).performClick();
		final ProjectActivity project = next(grid, ProjectActivity.class);
		until(() -> DashboardTest.text(project, R.id.tv_price).equals("60元"));
		project.findViewById(R.id.btn_del).performClick();
		until(project::isFinishing);
		assertTrue(ShadowToast.showedToast("删除成功"));
		assertEquals(null, goods("2", "3"));
	}

	@Test
	public void adjustPrices() throws Exception {
		loginAs("2", "13800000002", "3");
		ProjectGridActivity grid = services(DashboardTest.dashboard());
		grid.findViewById(R.id.btn_adjust).performClick();
		final PriceAdjustActivity adjust = next(grid, PriceAdjustActivity.class);
		final ListView list = (ListView) adjust.findViewById(R.id.list);
		until(() -> list.getAdapter().getCount() == 2);
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(0);
		row.findViewById(R.id.ibtn_select).performClick();
		((EditText) row.findViewById(R.id.et_price)).setText("98");
		adjust.findViewById(R.id.btn_ok).performClick();
		until(() -> ShadowToast.showedToast("价格调整成功"));
		assertEquals(98, goods("2", "4").price, 0);
		assertEquals(60, goods("2", "3").price, 0);
		assertEquals("https", StubServer.scheme("do=usercate"));
		assertEquals("https", StubServer.scheme("do=updategreat"));
	}

	@Test
	public void applicationProfileAvatarAndProjects() throws Exception {
		loginAs("1", "13800000001", "1");
		StubServer.state().user("1").is_cert = "2";
		KKpactActivity pact = agreement(DashboardTest.dashboard());
		pact.findViewById(R.id.btn_apply).performClick();
		final ApplyActivity apply = next(pact, ApplyActivity.class);
		until(() -> DashboardTest.text(apply, R.id.tv_name).equals("小明"));
		assertEquals(GetAge.getAge("2002-05-20", "yyyy-MM-dd") + "岁", DashboardTest.text(apply, R.id.tv_age));
		assertEquals("唱歌；旅游", DashboardTest.text(apply, R.id.tv_interest));
		assertEquals("", DashboardTest.text(apply, R.id.tv_project));
		apply.findViewById(R.id.iv_avatar).performClick();
		takePhoto(apply);
		until(() -> ShadowToast.showedToast("上传成功"));
		assertTrue(StubServer.state().user("1").avatar.startsWith(State.FILES));
		apply.findViewById(R.id.ll_project).performClick();
		ShadowActivity.IntentForResult opened = started(apply);
		ApplyProjectActivity projects = open(ApplyProjectActivity.class, opened);
		((ListView) projects.findViewById(R.id.list)).performItemClick(null, 1, 1);
		shadowOf(apply.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
		projects.findViewById(R.id.btn_ok).performClick();
		until(projects::isFinishing);
		back(apply, opened, projects);
		assertEquals("DOTA2", DashboardTest.text(apply, R.id.tv_project));

		final ApplyActivity reopened = Robolectric.buildActivity(ApplyActivity.class).setup().get();
		until(() -> DashboardTest.text(reopened, R.id.tv_project).equals("DOTA2"));
	}

	@Test
	public void editIncome() throws Exception {
		loginAs("1", "13800000001", "1");
		MineActivity mine = ProfileTest.profile(DashboardTest.dashboard());
		assertEquals("5000-10000", DashboardTest.text(mine, R.id.tv_income));
		mine.findViewById(R.id.ll_income).performClick();
		ShadowActivity.IntentForResult opened = started(mine);
		final IncomeActivity income = open(IncomeActivity.class, opened);
		income.findViewById(R.id.btn_ok).performClick();
		until(income::isFinishing);
		back(mine, opened, income);
		assertEquals("3000元以下", DashboardTest.text(mine, R.id.tv_income));
		assertEquals("3000元以下", StubServer.state().user("1").income);
	}
}
