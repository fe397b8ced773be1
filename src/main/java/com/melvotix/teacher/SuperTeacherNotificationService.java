/*
 * Declares an empty class with no fields, methods or base type.
 */
package com.melvotix.teacher;

public class SuperTeacherNotificationService {
	
}
