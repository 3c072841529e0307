/*
 * Reaches classes and methods by name through reflection, mainly the get and set methods of
 * android.os.SystemProperties. Every method catches and drops all exceptions, so a failure shows
 * only as false, null or no effect.
 */
package com.fenvotra.chenj.kaliflauncher.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectUtil {
    public static boolean checkMethodInClass(String classname, String method) {
        boolean methodIsExist = false;
        try {
            Class<?> mClass = Class.forName(classname);
            // getDeclaredMethods lists methods declared in this class at any access level, but not
            // inherited ones. The match is by name only, ignoring parameters.
            Method[] mMethods = mClass.getDeclaredMethods();

            for (Method m : mMethods) {
                if(m.getName().equals(method))
                {
                    methodIsExist = true;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return methodIsExist;
    }

    public static String getSystemProperty(String key) {
        String s = null;
        try {
            Class<?> mSystemProperties = Class.forName("android.os.SystemProperties");
            Method mMethod = mSystemProperties.getMethod("get", String.class, String.class);
            // get is static, so the receiver is null. s stays null if the class or method cannot
            // be reached.
            s = (String)mMethod.invoke(null, key, null);
        } catch (Exception e) {
        }
        return s;
    }

    public static void setSystemProperty(String key, String value) {
        try {
            Class<?> mClass = Class.forName("android.os.SystemProperties");
            Method mMethod = mClass.getMethod("set",String.class,String.class);
            mMethod.invoke(null, key, value);
        } catch (Exception e) {
        }
    }

    public static void setPrivateValue(String classname, String method, Boolean value) {
        try {
            Class<?> mClass = Class.forName(classname);
            Constructor<?> mConstructor = mClass.getConstructor();
            // A new instance is made on every call through the public no-argument constructor, and
            // the method is then invoked on that instance.
            Object mObject = mConstructor.newInstance();
            // getMethod finds only a public method whose parameter is the boxed Boolean type; a
            // method taking primitive boolean does not match.
            Method mMethod = mClass.getMethod(method, Boolean.class);
            mMethod.setAccessible(true);
            mMethod.invoke(mObject, value);
        } catch (Exception e) {
        }
    }
}
