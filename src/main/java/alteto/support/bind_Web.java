/*
 * Relays calls arriving from native code to the Web class on the UI thread, and routes Web's
 * callbacks back to native code. Each public method first checks Support.isUIThread(); off that
 * thread it posts a Runnable that calls the same method again with the same arguments, so the
 * second call takes the else branch and does the work. Callback arguments arrive as strings and
 * are wrapped in an HObject. They become Func objects whose run method passes its values,
 * converted to ints and strings, to a matching callN_ native method on the native thread. A posted
 * call returns before Web sees it, so callers get no result here.
 */
package alteto.support;

import alteto.bind.Support;
import alteto.bind.Support.Func0;
import alteto.bind.Support.Func1;
import alteto.bind.Support.Func2;
import alteto.bind.Support.Func3;
import alteto.bind.Support.HObject;

class bind_Web
{
					/**
					 * Coordinates are passed through unchanged; no range check is made here.
					 */
					public static void click(final int resourceId, final double relativeX, final double relativeY){
						if (!Support.isUIThread()){
							// Off the UI thread the call is deferred: the Runnable re-enters this
							// method, which then finds itself on the UI thread. The parameters are
							// final so the anonymous class can capture them.
							Support.getUIThreadHandler().post(new Runnable(){
								@Override
								public void run() {
									bind_Web.click(resourceId, relativeX, relativeY);
								}
							});
						} else {
							Web.click(resourceId, relativeX, relativeY);
						}
					}

					/**
					 * Builds one Java callback for each non-null callback string and hands
					 * everything to Web.load. The int hardwareAccelerated becomes a boolean, and
					 * the sizes and bitmapFormat pass through unchanged. Any callback string left
					 * null reaches Web as a null Func, so Web gets no callback of that kind.
					 */
					public static void load(final int resourceId, final String url, final String content, final int hardwareAccelerated, final int width, final int height, final int contentWidth, final int contentHeight, final int bitmapFormat, final String onPageLoaded, final String onBitmapReady, final String onImpression, final String onPageClick, final String onDestroyWebView, final String onWarning, final String onError){
						if (!Support.isUIThread()){
							Support.getUIThreadHandler().post(new Runnable(){
								@Override
								public void run() {
									bind_Web.load(resourceId, url, content, hardwareAccelerated, width, height, contentWidth, contentHeight, bitmapFormat, onPageLoaded, onBitmapReady, onImpression, onPageClick, onDestroyWebView, onWarning, onError);
								}
							});
						} else {
					        // Any nonzero value means true: 0 gives false, while 1 and -1 both
					        // give true.
					        final boolean hardwareAccelerated_java_bool_ = hardwareAccelerated != 0;
					        // The HObject is made once here and captured by the Func below, so
					        // every invocation of this callback reports to the same address.
					        final HObject onPageLoaded_java_hobj_ = onPageLoaded == null ? null : new HObject(onPageLoaded);
					        final Func0<Void> onPageLoaded_java_funcR_ = onPageLoaded == null ? null : new Func0<Void>(){
					            @Override
					            public Void run(
					            ){
					                // The work is handed to the native thread and run returns null
					                // at once, so whatever thread Web calls the callback on is not
					                // blocked by native work.
					                Support.runInNativeThread(new Runnable(){
					                    @Override
					                    public void run(){
					                        callN_Void(onPageLoaded_java_hobj_.address);
					                    }
					                });
					                return null;
					            }
					        };
					        final HObject onBitmapReady_java_hobj_ = onBitmapReady == null ? null : new HObject(onBitmapReady);
					        final Func3<Integer, Integer, Integer, Void> onBitmapReady_java_funcR_ = onBitmapReady == null ? null : new Func3<Integer, Integer, Integer, Void>(){
					            @Override
					            public Void run(
					                final Integer bitmapFormat,
					                final Integer width,
					                final Integer height
					            ){
					                // The boxed Integers are unboxed here, on the thread that
					                // calls run, and the plain ints are captured by the Runnable
					                // that later runs on the native thread.
					                final int bitmapFormat_jni_ = bitmapFormat;
					                final int width_jni_ = width;
					                final int height_jni_ = height;
					                Support.runInNativeThread(new Runnable(){
					                    @Override
					                    public void run(){
					                        // The native method name spells out the argument
					                        // types, three Integers here, which match the Func3
					                        // signature.
					                        callN_IntegerIntegerIntegerVoid(onBitmapReady_java_hobj_.address, bitmapFormat_jni_, width_jni_, height_jni_);
					                    }
					                });
					                return null;
					            }
					        };
					        final HObject onImpression_java_hobj_ = onImpression == null ? null : new HObject(onImpression);
					        final Func1<String, Void> onImpression_java_funcR_ = onImpression == null ? null : new Func1<String, Void>(){
					            @Override
					            public Void run(
					                final String data
					            ){
					                final String data_jni_ = data;
					                Support.runInNativeThread(new Runnable(){
					                    @Override
					                    public void run(){
					                        callN_StringVoid(onImpression_java_hobj_.address, data_jni_);
					                    }
					                });
					                return null;
					            }
					        };
					        final HObject onPageClick_java_hobj_ = onPageClick == null ? null : new HObject(onPageClick);
					        // onImpression, onPageClick and onWarning all dispatch through
					        // callN_StringVoid; only the captured address tells the native side
					        // which callback fired.
					        final Func1<String, Void> onPageClick_java_funcR_ = onPageClick == null ? null : new Func1<String, Void>(){
					            @Override
					            public Void run(
					                final String url
					            ){
					                final String url_jni_ = url;
					                Support.runInNativeThread(new Runnable(){
					                    @Override
					                    public void run(){
					                        callN_StringVoid(onPageClick_java_hobj_.address, url_jni_);
					                    }
					                });
					                return null;
					            }
					        };
					        final HObject onDestroyWebView_java_hobj_ = onDestroyWebView == null ? null : new HObject(onDestroyWebView);
					        final Func0<Void> onDestroyWebView_java_funcR_ = onDestroyWebView == null ? null : new Func0<Void>(){
					            @Override
					            public Void run(
					            ){
					                Support.runInNativeThread(new Runnable(){
					                    @Override
					                    public void run(){
					                        callN_Void(onDestroyWebView_java_hobj_.address);
					                    }
					                });
					                return null;
					            }
					        };
					        final HObject onWarning_java_hobj_ = onWarning == null ? null : new HObject(onWarning);
					        final Func1<String, Void> onWarning_java_funcR_ = onWarning == null ? null : new Func1<String, Void>(){
					            @Override
					            public Void run(
					                final String warning
					            ){
					                final String warning_jni_ = warning;
					                Support.runInNativeThread(new Runnable(){
					                    @Override
					                    public void run(){
					                        callN_StringVoid(onWarning_java_hobj_.address, warning_jni_);
					                    }
					                });
					                return null;
					            }
					        };
					        final HObject onError_java_hobj_ = onError == null ? null : new HObject(onError);
					        // Error reports carry a message and an Integer type, and the type is
					        // unboxed to int before dispatch through callN_StringIntegerVoid.
					        final Func2<String, Integer, Void> onError_java_funcR_ = onError == null ? null : new Func2<String, Integer, Void>(){
					            @Override
					            public Void run(
					                final String error,
					                final Integer type
					            ){
					                final String error_jni_ = error;
					                final int type_jni_ = type;
					                Support.runInNativeThread(new Runnable(){
					                    @Override
					                    public void run(){
					                        callN_StringIntegerVoid(onError_java_hobj_.address, error_jni_, type_jni_);
					                    }
					                });
					                return null;
					            }
					        };
					        // Runs only on the UI thread, and any of the Funcs passed may be null
					        // when its string was null.
					        Web.load(resourceId, url, content, hardwareAccelerated_java_bool_, width, height, contentWidth, contentHeight, bitmapFormat, onPageLoaded_java_funcR_, onBitmapReady_java_funcR_, onImpression_java_funcR_, onPageClick_java_funcR_, onDestroyWebView_java_funcR_, onWarning_java_funcR_, onError_java_funcR_);
						}
					}

					/**
					 * Releases the resource and reports back through a (released, error) callback
					 * when a callback string is given; with null, Web gets a null Func.
					 */
					public static void release(final int resourceId, final String callback){
						if (!Support.isUIThread()){
							Support.getUIThreadHandler().post(new Runnable(){
								@Override
								public void run() {
									bind_Web.release(resourceId, callback);
								}
							});
						} else {
					        final HObject callback_java_hobj_ = callback == null ? null : new HObject(callback);
					        final Func2<Boolean, String, Void> callback_java_funcR_ = callback == null ? null : new Func2<Boolean, String, Void>(){
					            @Override
					            public Void run(
					                final Boolean released,
					                final String error
					            ){
					                // The Boolean becomes 1 for true and 0 for false, because the
					                // native method takes an int.
					                final int released_jni_ = (released ? 1 : 0);
					                final String error_jni_ = error;
					                Support.runInNativeThread(new Runnable(){
					                    @Override
					                    public void run(){
					                        callN_BooleanStringVoid(callback_java_hobj_.address, released_jni_, error_jni_);
					                    }
					                });
					                return null;
					            }
					        };
					        Web.release(resourceId, callback_java_funcR_);
						}
					}

					/**
					 * A relay with no conversion, like click: only the thread hop is added.
					 */
					public static void requestBitmapRender(final int resourceId){
						if (!Support.isUIThread()){
							Support.getUIThreadHandler().post(new Runnable(){
								@Override
								public void run() {
									bind_Web.requestBitmapRender(resourceId);
								}
							});
						} else {
							Web.requestBitmapRender(resourceId);
						}
					}

					/**
					 * A call made off the UI thread is posted. A later call made directly on the
					 * UI thread, such as load, can therefore reach Web before this script has been
					 * set.
					 */
					public static void setAltetoBridgeJs(final String altetoBridgeJs){
						if (!Support.isUIThread()){
							Support.getUIThreadHandler().post(new Runnable(){
								@Override
								public void run() {
									bind_Web.setAltetoBridgeJs(altetoBridgeJs);
								}
							});
						} else {
							Web.setAltetoBridgeJs(altetoBridgeJs);
						}
					}

					/**
					 * Relayed the same way as setAltetoBridgeJs, so the same ordering caveat
					 * applies between these setters and load.
					 */
					public static void setAltetoBridgeJsAddon(final String altetoBridgeJsAddon){
						if (!Support.isUIThread()){
							Support.getUIThreadHandler().post(new Runnable(){
								@Override
								public void run() {
									bind_Web.setAltetoBridgeJsAddon(altetoBridgeJsAddon);
								}
							});
						} else {
							Web.setAltetoBridgeJsAddon(altetoBridgeJsAddon);
						}
					}

					/**
					 * size, angle and occlusion are doubles passed through without validation.
					 */
					public static void setVisibility(final int resourceId, final double size, final double angle, final double occlusion){
						if (!Support.isUIThread()){
							Support.getUIThreadHandler().post(new Runnable(){
								@Override
								public void run() {
									bind_Web.setVisibility(resourceId, size, angle, occlusion);
								}
							});
						} else {
							Web.setVisibility(resourceId, size, angle, occlusion);
						}
					}

					/**
					 * The answer comes back through callN_BooleanVoid, with available reported as
					 * 1 or 0.
					 */
					public static void testWebviewAvailability(final String callback){
						if (!Support.isUIThread()){
							Support.getUIThreadHandler().post(new Runnable(){
								@Override
								public void run() {
									bind_Web.testWebviewAvailability(callback);
								}
							});
						} else {
					        final HObject callback_java_hobj_ = callback == null ? null : new HObject(callback);
					        final Func1<Boolean, Void> callback_java_funcR_ = callback == null ? null : new Func1<Boolean, Void>(){
					            @Override
					            public Void run(
					                final Boolean available
					            ){
					                final int available_jni_ = (available ? 1 : 0);
					                Support.runInNativeThread(new Runnable(){
					                    @Override
					                    public void run(){
					                        callN_BooleanVoid(callback_java_hobj_.address, available_jni_);
					                    }
					                });
					                return null;
					            }
					        };
					        Web.testWebviewAvailability(callback_java_funcR_);
						}
					}

					/**
					 * These native entry points deliver callback results. Each takes the HObject
					 * address first, then the callback's arguments, with every Boolean already
					 * turned into an int.
					 */
					public static native void callN_BooleanStringVoid(String callbackAddress, int callback0, String callback1);
					public static native void callN_BooleanVoid(String callbackAddress, int callback0);
					public static native void callN_IntegerIntegerIntegerVoid(String callbackAddress, int callback0, int callback1, int callback2);
					public static native void callN_StringIntegerVoid(String callbackAddress, String callback0, int callback1);
					public static native void callN_StringVoid(String callbackAddress, String callback0);
					public static native void callN_Void(String callbackAddress);
	public static class bind_Result {
        Object value = null;

        private bind_Result() {}
    }
}
