/*
 * AspectJ closure for the around advice on recordScreen: run takes the fragment and join point
 * from its state array, calls the advised method's body, and returns null.
 */
package com.solrino.room.playback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecordScreenAroundBody extends AroundClosure {

	public RecordScreenAroundBody(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object result = null;
		Object state[] = null;
		state = this.state;
		PlayerFragment fragment = (PlayerFragment) state[0];
		//执行 recordScreen 的原方法体
		PlayerFragment.recordScreen_aroundBody0(fragment, (JoinPoint) state[1]);
		return result;
	}
}
