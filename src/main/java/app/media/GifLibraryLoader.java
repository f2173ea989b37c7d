/*
 * Combines unrelated roles that share three untyped public fields, whose runtime types depend on
 * how the instance was built. Built with 5, the fields hold a loaded-name set, an ABI helper and
 * an extractor, and load or loadLibrary load the GIF native library, falling back to copying it
 * out of the APK and loading it by path. Built with any other number, they hold a listener list
 * and a per-listener delivered-flag map used by addListener, publish and dispatch. intercept, log,
 * get and getName cast the same fields to still other types, so each works only on an instance
 * whose fields were filled to match.
 */
package app.media;

import org.apache.http.HttpHost;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.zip.ZipFile;

public class GifLibraryLoader implements Interceptor2, TraceLogger, Callable3 {
	public Object listeners;
	public Object states;
	public Object owner;

	/**
	 * Mode 5 prepares the native-library loader; every other value prepares the listener registry
	 * and leaves owner null until publish sets it.
	 */
	public GifLibraryLoader(int i) {
		switch (i) {
			case 5:
				listeners = new HashSet<>();
				states = new PlaceholderMarker();
				owner = new LibraryExtractor();
				return;
			default:
				listeners = new LinkedList<>();
				states = new LinkedHashMap<>();
				return;
		}
	}

	/**
	 * Leaves all three fields null, so the roles that cast them rely on callers assigning the
	 * public fields.
	 */
	public GifLibraryLoader() {
	}

	/**
	 * Formats with Locale.US so digits and separators do not vary with the device locale; a
	 * malformed pattern throws from String.format.
	 */
	public static void logFormat(String message, Object... options) {
		String.format(Locale.US, message, options);
	}

	/**
	 * Stores the value as the latest result, hands it to each current listener and marks each as
	 * delivered so dispatch will not send it again.
	 */
	public synchronized void publish(Object value) {
		owner = value;
		for (ListenerRegistry next : (LinkedList<ListenerRegistry>) listeners) {
			next.onResult(value);
			((LinkedHashMap) states).put(next, Boolean.TRUE);
		}
	}

	/**
	 * Prepares the request, runs it through the delegate held in states and post-processes the
	 * response; listeners is used as the logging object and owner as the processing pipeline.
	 */
	@Override
	public HttpResponseProxy intercept(RouteInfo route, HttpRequestWrapper request, ChainUtils context, AbstractTrackedRequest execAware)
			throws IOException, BaseException {
		URI requestURI;
		Preconditions log = ((Preconditions) listeners);
		SessionSource original = request.originalRequest;
		// Takes the URI from the original request when it exposes one, otherwise parses the
		// request line text; an unparseable line leaves requestURI null and the rewrite below is
		// skipped.
		if (original instanceof UriRequest) {
			requestURI = ((UriRequest) original).getUri();
		} else {
			String uri = original.getRequestLine().getUri();
			try {
				requestURI = URI.create(uri);
			} catch (IllegalArgumentException invalid) {
				log.getClass();
				requestURI = null;
			}
		}
		request.uri = requestURI;
		request.requestLine = null;
		RequestOptions2 config = context.getRequestConfig();
		URI uri2 = request.uri;
		HttpHost target = route.targetHost;
		if (uri2 != null) {
			try {
				HttpHost proxy = route.getProxyHost();
				// Flags start as ALL_FLAGS, but each resolveUri call below first replaces them
				// with NORMALIZED_FLAGS or PLAIN_FLAGS according to the config's normalizeUri.
				EnumSet<UriUtils2.UriFlag> flags = UriUtils2.ALL_FLAGS;
				// With no proxy or through a tunnel, an absolute URI is resolved with no host and
				// a relative one is stripped; through a plain proxy, a relative URI is resolved
				// against the route's target host and an absolute one is stripped.
				if (proxy == null || route.isTunnelled()) {
					if (uri2.isAbsolute()) {
						if (!config.normalizeUri) {
							flags = UriUtils2.PLAIN_FLAGS;
						} else {
							flags = UriUtils2.NORMALIZED_FLAGS;
						}
						uri2 = UriUtils2.resolveUri(uri2, null, flags);
					} else {
						uri2 = UriUtils2.stripUri(uri2);
					}
				} else if (!uri2.isAbsolute()) {
					if (!config.normalizeUri) {
						flags = UriUtils2.PLAIN_FLAGS;
					} else {
						flags = UriUtils2.NORMALIZED_FLAGS;
					}
					uri2 = UriUtils2.resolveUri(uri2, target, flags);
				} else {
					uri2 = UriUtils2.stripUri(uri2);
				}
				request.uri = uri2;
				request.requestLine = null;
			} catch (URISyntaxException e) {
				// Syntax errors are rethrown with the URI text in the message so the failing
				// request can be identified.
				throw new GimbalException("Invalid URI: " + uri2, e);
			}
		}
		// Host choice, in order: the virtual-host parameter, then host, port and scheme of an
		// absolute request URI, then request.context; if all are null the route's target host
		// stays.
		HttpHost target2 = (HttpHost) request.getParams().getParameter("http.virtual-host");
		// A virtual host without a port borrows the route target's port, e.g. port -1 with a route
		// port of 8443 becomes the same host name and scheme on 8443; if the route port is also -1
		// it stays -1.
		if (target2 != null && target2.getPort() == -1) {
			int port = target.getPort();
			if (port != -1) {
				target2 = new HttpHost(target2.getHostName(), port, target2.getSchemeName());
			}
			log.getClass();
		}
		if (target2 == null) {
			if (requestURI != null
					&& requestURI.isAbsolute()
					&& requestURI.getHost() != null) {
				target2 = new HttpHost(requestURI.getHost(), requestURI.getPort(),
						requestURI.getScheme());
			} else {
				target2 = null;
			}
		}
		if (target2 == null) {
			target2 = request.context;
		}
		if (target2 != null) {
			target = target2;
		}
		// User info in the request URI becomes credentials scoped to the chosen target host with
		// the other two scope parts null; a credentials store is created and saved in the context
		// on first use.
		if (requestURI != null) {
			String userInfo = requestURI.getUserInfo();
			if (userInfo != null) {
				CredentialsStore creds = context.getAttributeAs(CredentialsStore.class, "http.auth.credentials-provider");
				if (creds == null) {
					creds = new HandlerRegistry();
					context.setAttribute(creds,
							"http.auth.credentials-provider");
				}
				creds.setCredentials(
						new AuthScopeKey(target, null, null), new UserCredentials(
								userInfo));
			}
		}
		// Target, route and request are placed in the context before onFrame, so they are present
		// while the pipeline and the delegate run.
		context.setAttribute(target, "http.target_host");
		context.setAttribute(route, "http.route");
		context.setAttribute(request, "http.request");
		CompositeFilterChain pipeline = ((CompositeFilterChain) this.owner);
		pipeline.onFrame(request, context);
		// Failures from onFrame or the delegate propagate without closing anything, since no
		// response exists yet.
		HttpResponseProxy response = ((Interceptor2) this.states).intercept(route, request, context, execAware);
		// Once a response exists, any failure while post-processing closes it before rethrowing,
		// so the caller receives a response only on success.
		try {
			context.setAttribute(response, "http.response");
			pipeline.process(response, context);
			return response;
		} catch (RuntimeException ex) {
			response.close();
			throw ex;
		} catch (IOException ex2) {
			response.close();
			throw ex2;
		} catch (BaseException ex3) {
			response.close();
			throw ex3;
		}
	}

	/**
	 * Ignores a listener already present; a new one starts with delivered FALSE so its first
	 * dispatch sends the latest published value, and it is asked to register this object back.
	 */
	public synchronized void addListener(@NonNull ListenerRegistry listener) {
		if (!((LinkedList) listeners).contains(listener)) {
			((LinkedList) listeners).add(listener);
			((LinkedHashMap) states).put(listener, Boolean.FALSE);
			listener.addListener(this);
		}
	}

	/**
	 * With a listener, detaches only that one; with null, detaches every listener and empties both
	 * collections. Each listener is told first, with notify passed through, and list and map
	 * change together so their keys stay the same set.
	 */
	public synchronized void removeListener(@Nullable ListenerRegistry lit, boolean notify) {
		if (lit != null) {
			lit.removeListener(this, notify);
			((LinkedList) listeners).remove(lit);
			((LinkedHashMap) states).remove(lit);
		} else {
			for (ListenerRegistry listenerRegistry : ((LinkedList<ListenerRegistry>) listeners)) {
				listenerRegistry.removeListener(this, notify);
			}
			((LinkedList) listeners).clear();
			((LinkedHashMap) states).clear();
		}
	}

	public synchronized void removeAllListeners(boolean notify) {
		removeListener(null, notify);
	}

	/**
	 * Rejects a null context before delegating to loadLibrary, which needs an instance built with
	 * 5.
	 */
	public void load(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Given context is null");
		} else if ("pl_droidsonroids_gif".length() == 0) {
			throw new IllegalArgumentException("Given library is either null or empty");
		} else {
			logFormat("Beginning load of %s...", "pl_droidsonroids_gif");
			loadLibrary(context);
		}
	}

	/**
	 * Path of the extracted copy: the app-private lib directory plus the platform file name, e.g.
	 * a library named foo maps to libfoo.so on Android.
	 */
	public File libraryFile(Context context) {
		((PlaceholderMarker) this.states).getClass();
		return new File(context.getDir("lib", Context.MODE_PRIVATE), System.mapLibraryName("pl_droidsonroids_gif"));
	}

	public void loadLibrary(Context context) {
		Marker24 abiSelector = ((Marker24) this.states);
		HashSet loadedLibs = ((HashSet) this.listeners);
		// The HashSet records names this instance has loaded, making repeat calls no-ops.
		if (loadedLibs.contains("pl_droidsonroids_gif")) {
			logFormat("%s already loaded previously!", "pl_droidsonroids_gif");
			return;
		}
		try {
			((PlaceholderMarker) abiSelector).getClass();
			// The normal system lookup is tried first; only an UnsatisfiedLinkError leads to the
			// extraction fallback.
			System.loadLibrary("pl_droidsonroids_gif");
			loadedLibs.add("pl_droidsonroids_gif");
			logFormat("%s (%s) was loaded normally!", "pl_droidsonroids_gif", null);
		} catch (UnsatisfiedLinkError e) {
			logFormat("Loading the library normally failed: %s", Log.getStackTraceString(e));
			logFormat("%s (%s) was not loaded normally, re-linking...", "pl_droidsonroids_gif", null);
			File fallbackReLinkerLibraryFile = libraryFile(context);
			// An existing extracted file is reused as is; extraction runs only when it is absent.
			if (!fallbackReLinkerLibraryFile.exists()) {
				File dir = context.getDir("lib", 0);
				File fallbackReLinkerLibraryFile2 = libraryFile(context);
				((PlaceholderMarker) abiSelector).getClass();
				String mappedLibName = System.mapLibraryName("pl_droidsonroids_gif");
				// Remove stale copies of the library that do not match the expected file
				File[] files = dir.listFiles(new LibraryNameFilter(mappedLibName));
				// listFiles gives null when the directory cannot be read, and the cleanup is then
				// skipped.
				if (files != null) {
					for (File file : files) {
						if (!file.getAbsolutePath().equals(fallbackReLinkerLibraryFile2.getAbsolutePath())) {
							file.delete();
						}
					}
				}
				((PlaceholderMarker) abiSelector).getClass();
				// ABI order: the supported list; if that is empty, the primary ABI followed by the
				// secondary one when it is set.
				String[] abis = Build.SUPPORTED_ABIS;
				if (abis.length <= 0) {
					String cpuAbi2 = Build.CPU_ABI2;
					if (cpuAbi2 != null && cpuAbi2.length() != 0) {
						abis = new String[]{Build.CPU_ABI, cpuAbi2};
					} else {
						abis = new String[]{Build.CPU_ABI};
					}
				}
				((PlaceholderMarker) abiSelector).getClass();
				String mappedLibName2 = System.mapLibraryName("pl_droidsonroids_gif");
				LibraryExtractor extractor = ((LibraryExtractor) this.owner);
				extractor.getClass();
				LibraryExtractor.Entry entry = null;
				try {
					// Looks up the APK entry for these ABIs and the mapped file name; no entry
					// means MissingLibraryException.
					entry = LibraryExtractor.findEntry(context, abis, mappedLibName2, this);
					if (entry == null) {
						throw new MissingLibraryException(mappedLibName2);
					}
					// Up to five attempts to extract the library from the APK
					for (int i = 0; i < 5; i++) {
						logFormat("Found %s! Extracting...", mappedLibName2);
						try {
							// A file that cannot be created, a copy error or a byte count
							// differing from the file length each move on to the next attempt.
							if (!fallbackReLinkerLibraryFile.exists() && !fallbackReLinkerLibraryFile.createNewFile()) {
								continue;
							}
						} catch (IOException e2) {
							continue;
						}
						InputStream is = null;
						FileOutputStream outputStream = null;
						try {
							is = entry.zipFile.getInputStream(entry.offset);
							outputStream = new FileOutputStream(fallbackReLinkerLibraryFile);
							// Copies in 4096-byte chunks, then flushes and syncs to disk before
							// the written count is compared with the file length.
							byte[] buf = new byte[4096];
							long written = 0L;
							int r;
							while ((r = is.read(buf)) != -1) {
								outputStream.write(buf, 0, r);
								written += (long) r;
							}
							outputStream.flush();
							outputStream.getFD().sync();
							if (written != fallbackReLinkerLibraryFile.length()) {
								continue;
							}
						} catch (FileNotFoundException e2) {
							continue;
						} catch (IOException e2) {
							continue;
						} finally {
							LibraryExtractor.closeQuietly(is);
							LibraryExtractor.closeQuietly(outputStream);
						}
						// Readable and executable by all users, writable by the owner; break ends
						// the retries after the first good copy.
						fallbackReLinkerLibraryFile.setReadable(true, false);
						fallbackReLinkerLibraryFile.setExecutable(true, false);
						fallbackReLinkerLibraryFile.setWritable(true);
						break;
					}
				} finally {
					// The APK zip is closed whether extraction succeeded or threw; errors from
					// close are ignored.
					if (entry != null) {
						ZipFile zipFile = entry.zipFile;
						if (zipFile != null) {
							try {
								zipFile.close();
							} catch (IOException e2) {
							}
						}
					}
				}
			}

			// Runs after the loop whether or not an attempt succeeded; any error from System.load
			// propagates and the name is not recorded.
			String reLinkerLibraryFilePath = fallbackReLinkerLibraryFile.getAbsolutePath();
			((PlaceholderMarker) abiSelector).getClass();
			System.load(reLinkerLibraryFilePath);
			loadedLibs.add("pl_droidsonroids_gif");
			logFormat("%s (%s) was re-linked!", "pl_droidsonroids_gif", null);
		}
	}

	/**
	 * For each listener, first delivers the latest published value if it has not had it yet, then
	 * the packet, so late joiners see the current result before new packets.
	 */
	public synchronized void dispatch(PipelineStage2 packet) {
		for (ListenerRegistry next : ((LinkedList<ListenerRegistry>) listeners)) {
			if (!(Boolean) ((LinkedHashMap) states).get(next)) {
				next.onResult(owner);
				((LinkedHashMap) states).put(next, Boolean.TRUE);
			}
			next.onSuccess(packet);
		}
	}

	/**
	 * Wraps the arguments with the logger held in states and queues the event on owner, which must
	 * be a Queue.
	 */
	public void log(Object[] args) {
		ArgHolder loggingEvent = new ArgHolder();
		System.currentTimeMillis();
		loggingEvent.target = (DelegatingLogger) states;
		loggingEvent.args = args;
		Thread.currentThread().getName();
		((Queue) owner).add(loggingEvent);
	}

	@Override
	public boolean isTraceEnabled() {
		return true;
	}

	/**
	 * Message text and throwable are not forwarded by these methods; only argument values reach
	 * the queued event, and calls without arguments queue a null array.
	 */
	@Override
	public void trace(String message) {
		log((Object[]) null);
	}

	@Override
	public void trace(String format, Object arg) {
		log(new Object[]{arg});
	}

	@Override
	public void trace(String format, Object arg1, Object arg2) {
		log(new Object[]{arg1, arg2});
	}

	@Override
	public void trace(String message, Throwable throwable) {
		log((Object[]) null);
	}

	@Override
	public void error(String message) {
		log((Object[]) null);
	}

	@Override
	public void error(String message, Throwable throwable) {
		log((Object[]) null);
	}

	/**
	 * Builds a factory from the fields cast to context, render config and image pipeline, passing
	 * null as the fourth argument.
	 */
	@Override
	public Object get() {
		return new GifDrawableFactory((Context) listeners, (RenderConfig) owner, (ImagePipelineFacade) states, null);
	}

	@Override
	public String getName() {
		// listeners must hold a String here.
		return ((String) listeners);
	}
}
