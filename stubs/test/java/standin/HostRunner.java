// Stands in for the phone's clock under Robolectric: the runner of the start and the tests. The app's reads of the
// wall clock (System.currentTimeMillis, Calendar.getInstance) give the phone's time as the host keeps it (Host.now),
// which passes as the host lets time pass; the phone's zone is set in surefire's argLine.
package standin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.util.Function;
import org.robolectric.util.ReflectionHelpers;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public class HostRunner extends RobolectricTestRunner {
	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Collection<Interceptor> findInterceptors() {
		List<Interceptor> all = new ArrayList<>(super.findInterceptors());
		all.add(new PhoneClock()); // after Robolectric's own, so it takes System.currentTimeMillis over
		return all;
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		// A new phone: until its host starts, its clock is the real one.
		ReflectionHelpers.setStaticField(sandbox.bootstrappedClass(Host.class), "boot", -1L);
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	/** The wall-clock calls of the instrumented classes, answered by the phone's clock. Robolectric makes it again in the sandbox, by name. */
	public static class PhoneClock extends Interceptor {
		public PhoneClock() {
			super(new MethodRef(System.class, "currentTimeMillis"), new MethodRef(Calendar.class, "getInstance"));
		}

		public static long currentTimeMillis() {
			return Host.phoneMillis();
		}

		public static Calendar at(Calendar c) {
			c.setTimeInMillis(Host.phoneMillis());
			return c;
		}

		@Override
		public Function<Object, Object> handle(final MethodSignature signature) {
			return new Function<Object, Object>() {
				public Object call(Class<?> theClass, Object value, Object[] params) {
					return signature.methodName.equals("currentTimeMillis") ? (Object) currentTimeMillis() : at(Calendar.getInstance());
				}
			};
		}

		@Override
		public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException {
			MethodHandles.Lookup lookup = MethodHandles.lookup();
			if (methodName.equals("currentTimeMillis"))
				return lookup.findStatic(PhoneClock.class, methodName, type);
			// Calendar.getInstance in any of its forms, then set to the phone's time.
			return MethodHandles.filterReturnValue(lookup.findStatic(Calendar.class, methodName, type),
					lookup.findStatic(PhoneClock.class, "at", MethodType.methodType(Calendar.class, Calendar.class)));
		}
	}
}
