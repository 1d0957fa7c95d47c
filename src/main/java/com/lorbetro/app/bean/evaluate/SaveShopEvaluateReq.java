/*
 * Public-field request for saving an evaluation tied to an oid, with attitude, speed and quality
 * scores, text content and an anonymity flag; toString prints every field.
 */
package com.lorbetro.app.bean.evaluate;

import java.io.Serializable;

/**
 * 保存商家评价请求
 *
 */
public class SaveShopEvaluateReq implements Serializable {
	//{"attitude":10,"oid":7,"content":"贼赞啊...我喜欢你...","speed":10,"quality":10}
	public int attitude;
	public long oid;
	public String content;
	public int speed;
	public int quality;
	/**
	 * A byte rather than a boolean, so it is 0 when never assigned.
	 */
	public byte isAnonymity;

	@Override
	public String toString() {
		return "SaveShopEvaluateReq{" +
				"attitude=" + attitude +
				", oid=" + oid +
				", content='" + content + '\'' +
				", speed=" + speed +
				", quality=" + quality +
				", isAnonymity=" + isAnonymity +
				'}';
	}
}
