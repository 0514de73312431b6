/*
 * Overrides CActivity's setId, InitView and LoadFram hooks with empty bodies.
 */
package com.dravovel.lhyt.experience;

import com.dravovel.lhyt.common.CActivity;

public class ExperienceActivity extends CActivity{
	@Override
	protected void setId() {
	}

	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {
	}
}
