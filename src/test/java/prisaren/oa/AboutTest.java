package prisaren.oa;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

public class AboutTest extends AppTestBase {
	@Test
	public void aboutShowsStatementThenVersion() {
		logIn("t1001", "teach123").findViewById(R.id.ib_setting).performClick();
		next().findViewById(R.id.setting_rl_about).performClick();
		Activity about = next();
		waitFor(() -> text(about, R.id.about).length() > 0);
		assertEquals("校园移动办公 v1.3.0\n\n由信息中心 & 学生开发团队维护。\n\n\n当前软件版本：V1.3.0", text(about, R.id.about));
	}
}
