/*
 * Stand-in for the Chinese converter (text.chinese.convert): convert turns simplified characters
 * into traditional ones and convertToSimplified turns them back, handing on to opencc4j
 * (com.github.houbb:opencc4j).
 */
package text.chinese.convert;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

public class ChineseConverter {

	private static ChineseConverter instance;

	public static synchronized ChineseConverter getInstance() throws IOException {
		if (instance == null) {
			instance = new ChineseConverter();
		}
		return instance;
	}

	public String convert(String text) {
		return ZhConverterUtil.toTraditional(text);
	}

	public String convertToSimplified(String text) {
		return ZhConverterUtil.toSimple(text);
	}
}
