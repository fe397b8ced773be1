/*
 * Factory whose createNewApplication builds a SuperTeacherApplication, whose constructor also
 * makes it the shared instance.
 */
package com.melvotix.teacher;

import telderex.exapplication.ExApplication;
import telderex.exapplication.ExApplicationCreator;

public class SuperTeacherApplicationCreator extends ExApplicationCreator {
	@Override
	public ExApplication createNewApplication() {
		ExApplication application = new SuperTeacherApplication();
		return application;
	}
}
