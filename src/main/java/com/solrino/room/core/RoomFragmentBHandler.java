/*
 * Around-advice closure: run takes the fragment and join point stored in state and calls
 * RoomFragment.startCameraIntent, always returning null.
 */
package com.solrino.room.core;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RoomFragmentBHandler extends AroundClosure {
	
	public RoomFragmentBHandler(Object[] parameters) {
		super(parameters);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		RoomFragment.startCameraIntent(((RoomFragment) state[0]), ((JoinPoint) state[1]));
		return null;
	}
}
