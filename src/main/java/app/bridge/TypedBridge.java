/*
 * Packs many unrelated callback and adapter roles into one class. The kind number picks a role,
 * and target holds the one object that role works on. Most methods cast target to the type they
 * need, then forward to it or copy its fields, so a method called on an instance built for another
 * kind throws ClassCastException. The int-only constructor makes its own target for some kinds,
 * while the other constructors take it from the caller. equals, hashCode, toString and build
 * switch on kind.
 */
package app.bridge;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.NetworkOnMainThreadException;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;

import androidx.camera.core.impl.TagBundle;
import androidx.profileinstaller.ProfileInstallReceiver;

import app.inapp.HybridCrypto;
import app.runner.AddressEntry;
import app.runner.BarcodeFields;
import app.runner.BarcodeRecord;
import app.runner.CalendarEntry;
import app.runner.Checks;
import app.runner.ClientType;
import app.runner.ContactEntry;
import app.runner.DateEntry;
import app.runner.EmailEntry;
import app.runner.GeoEntry;
import app.runner.LicenseEntry;
import app.runner.LinkEntry;
import app.runner.LoggerOptions;
import app.runner.LoggingSink;
import app.runner.MessageEntry;
import app.runner.PersonName;
import app.runner.PhoneEntry;
import app.runner.TaskUtil;
import app.runner.WifiEntry;

import camera.ImageFrame;
import camera.SizedFrame;

import com.google.android.gms.internal.measurement.AndroidImageReaderProxy;
import com.google.android.gms.internal.measurement.MeasurementSdkClient;

import consent.ConsentKind;

import events.EventStore;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

import records.ReferenceHolder;

public class TypedBridge implements reactive.EmitterSource, androidx.camera.core.impl.ImageReaderProxy, chain.ResultCallback, androidx.camera.core.impl.ReadableConfig, adapter.TorchHandler, tasks.CompletionListener, BarcodeFields, scanning.ScanSource, provision.ComponentFactory, loaders.LoaderFactory, loaders.AssetFetcherFactory, loaders.UriFetcherFactory, supply.ComponentSupplier, keys.KeyUpdater, tasks.TaskContinuation, ui.InstallDiagnostics, com.talralin.flutterlocalnotifications.PermissionRequestListener {

    /**
     * Set once per instance. Besides the constructors, only equals, hashCode, toString and build
     * read it; every other method trusts the caller to use an instance of the matching kind.
     */
    public final int kind;
    /**
     * Declared as Object because its type depends on kind. For example, it is an AtomicLong for
     * kind 13, an EnumMap for kind 29 and a BarcodeRecord for the barcode getters.
     */
    public final Object target;

    /**
     * Kinds 0 to 3 and any kind not listed here get a synchronized CompactMap. Kind 18 nests a
     * kind 16 bridge, whose own target is a ModelCache built with 500.
     */
    public TypedBridge(int kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                this.target = new AtomicLong();
                break;
            case 16:
                this.target = new loaders.ModelCache(500L);
                break;
            case 18:
                this.target = new TypedBridge(16);
                break;
            case 20:
                // The third argument turns on access order, so iteration runs from least to most
                // recently accessed entry instead of insertion order.
                this.target = new LinkedHashMap(0, 0.75f, true);
                break;
            case 21:
                // Eight bytes hold exactly one long, which is all that update writes into this
                // buffer.
                this.target = ByteBuffer.allocate(8);
                break;
            case 22:
                this.target = new SparseIntArray();
                break;
            case 25:
                permissions.PermissionTracker tracker = new permissions.PermissionTracker();
                new HashMap<>();
                this.target = tracker;
                break;
            case 29:
                // The map is keyed by ConsentKind and holds the ConsentSource values that
                // setSource and putSource record and toString encodes.
                this.target = new EnumMap(ConsentKind.class);
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            default:
                this.target = Collections.synchronizedMap(new maps.CompactMap(0));
                break;
        }
    }

    /**
     * The caller must pair kind with a target of the type the called methods cast to. For example,
     * AnalyticsSubscriber passes kind 0 with itself for subscribe.
     */
    public TypedBridge(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 3 wraps a ResolutionSpec. equals, hashCode and toString delegate to it, so two bridges
     * with equal specs compare equal and hash alike.
     */
    public TypedBridge(Size size, Rect rect, int rotation) {
        this.kind = 3;
        this.target = new camera.ResolutionSpec(size, rect, rotation);
    }

    /**
     * Kind 14 keeps the request params, which accept later writes into the outgoing parcel.
     */
    public TypedBridge(api.ApiConfig config, api.RequestParams params) {
        this.kind = 14;
        this.target = params;
    }

    /**
     * The entries are copied into a new EnumMap, so later setSource and putSource calls change
     * only this bridge's map and not the caller's.
     */
    public TypedBridge(EnumMap map) {
        this.kind = 29;
        EnumMap copy = new EnumMap<>(ConsentKind.class);
        this.target = copy;
        copy.putAll(map);
    }

    /**
     * A null image gives null, so both acquire methods pass an empty read straight through.
     * Otherwise the image is wrapped with a Size built from its own width and height, plus frame
     * info that carries an empty tag bundle and the image's timestamp.
     */
    public static SizedFrame wrapImage(ImageFrame image) {
        if (image == null) {
            return null;
        }
        TagBundle tagBundle = TagBundle.EMPTY;
        return new SizedFrame(image, new Size(image.getWidth(), image.getHeight()), new imaging.ImageInfoHolder(new frames.FrameInfo(null, tagBundle, image.getInfo().getTimestamp())));
    }

    // Counts the groups that fill up to groupSize while walking over count items.
    public static int countGroups(int count, int groupSize) {
        // For groupSize 1 or more, filled resets whenever it reaches groupSize, so the else branch
        // never runs and the final check never adds a group. The result is then count / groupSize:
        // for example, count 5 and groupSize 2 give 2, and the trailing single item adds nothing.
        int filled = 0;
        int groups = 0;
        for (int i = 0; i < count; i++) {
            if (++filled == groupSize) {
                groups++;
                filled = 0;
            } else if (filled > groupSize) {
                groups++;
                filled = 1;
            }
        }
        return filled + 1 > groupSize ? groups + 1 : groups;
    }

    @Override
    public final void onFailure(Throwable th) {
        // The target is an ImageFrame that is closed when the work fails. sneakyThrow throws by
        // itself; the throw keyword here only tells the compiler that this path ends.
        try {
            ((ImageFrame) this.target).close();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Gives the smallest rectangle that holds every corner point. For points (2,5), (8,1) and
     * (4,9), the result is Rect(2, 1, 8, 9). An empty array keeps the starting extremes, giving
     * left and top at Integer.MAX_VALUE and right and bottom at Integer.MIN_VALUE.
     */
    @Override
    public final Rect getBoundingBox() {
        BarcodeRecord record = (BarcodeRecord) this.target;
        if (record.cornerPoints == null) {
            return null;
        }
        int right = Integer.MIN_VALUE;
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        int index = 0;
        while (true) {
            Point[] points = record.cornerPoints;
            if (index >= points.length) {
                return new Rect(left, top, right, bottom);
            }
            Point point = points[index];
            left = Math.min(left, point.x);
            right = Math.max(right, point.x);
            top = Math.min(top, point.y);
            bottom = Math.max(bottom, point.y);
            index++;
        }
    }

    /**
     * The target is a CountDownLatch, so a thread waiting on it is released once enough tasks have
     * completed.
     */
    @Override
    public final void onComplete(tasks.TaskHandle task) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public final void clearOnImageAvailableListener() {
        ((AndroidImageReaderProxy) this.target).clearOnImageAvailableListener();
    }

    /**
     * The barcode getters read fields of the BarcodeRecord target directly. The structured ones
     * convert a nested entry into a barcode info type and return null when that entry is absent.
     */
    @Override
    public final byte[] getRawBytes() {
        return ((BarcodeRecord) this.target).rawBytes;
    }

    @Override
    public final String getRawValue() {
        return ((BarcodeRecord) this.target).rawValue;
    }

    /**
     * Start and end are converted independently from their raw values, each with mode 1. A missing
     * start or end becomes null without affecting the other.
     */
    @Override
    public final info.InfoRecord getCalendarEvent() {
        dates.DateText start;
        CalendarEntry event = ((BarcodeRecord) this.target).calendarEvent;
        if (event == null) {
            return null;
        }
        DateEntry startEntry = event.start;
        dates.DateText end = null;
        if (startEntry == null) {
            start = null;
        } else {
            String startValue = startEntry.rawValue;
            start = new dates.DateText(startValue, 1);
        }
        DateEntry endEntry = event.end;
        if (endEntry != null) {
            String endValue = endEntry.rawValue;
            end = new dates.DateText(endValue, 1);
        }
        return new info.InfoRecord(event.summary, event.description, event.location, event.organizer, event.status, start, end);
    }

    /**
     * Needs no target; for kind 15, build hands this bridge to AssetLoader, which implements this
     * factory role.
     */
    @Override
    public final fetchers.ResourceFetcher buildAssetFetcher(AssetManager assetManager, String path) {
        return new fetchers.AssetFileFetcher(assetManager, path, 0);
    }

    @Override
    public final int getValueType() {
        return ((BarcodeRecord) this.target).valueType;
    }

    @Override
    public final Point[] getCornerPoints() {
        return ((BarcodeRecord) this.target).cornerPoints;
    }

    @Override
    public final barcode.EmailInfo getEmail() {
        EmailEntry email = ((BarcodeRecord) this.target).email;
        if (email == null) {
            return null;
        }
        return new barcode.EmailInfo(email.type, email.address, email.subject, email.body);
    }

    @Override
    public final barcode.GeoInfo getGeoPoint() {
        GeoEntry geoPoint = ((BarcodeRecord) this.target).geoPoint;
        if (geoPoint == null) {
            return null;
        }
        return new barcode.GeoInfo(geoPoint.latitude, geoPoint.longitude);
    }

    @Override
    public final barcode.TextInfo getUrl() {
        LinkEntry link = ((BarcodeRecord) this.target).url;
        if (link == null) {
            return null;
        }
        return new barcode.TextInfo(link.title, link.url, false);
    }

    @Override
    public final void onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public final void onSuccess(Object obj) {
        // Nothing to do once the result is in.
    }

    @Override
    public final barcode.TextInfo getSms() {
        MessageEntry message = ((BarcodeRecord) this.target).sms;
        if (message == null) {
            return null;
        }
        return new barcode.TextInfo(message.message, message.phoneNumber, false);
    }

    /**
     * The image-reader methods forward to the AndroidImageReaderProxy target. Only the two acquire
     * methods change the result, by wrapping it, and setOnImageAvailableListener wraps the
     * listener.
     */
    @Override
    public final int getImageFormat() {
        return ((AndroidImageReaderProxy) this.target).getImageFormat();
    }

    @Override
    public final barcode.WifiInfo getWifi() {
        WifiEntry wifi = ((BarcodeRecord) this.target).wifi;
        if (wifi == null) {
            return null;
        }
        return new barcode.WifiInfo(wifi.encryptionType, wifi.ssid, wifi.password);
    }

    @Override
    public final ImageFrame acquireNextImage() {
        return wrapImage(((AndroidImageReaderProxy) this.target).acquireNextImage());
    }

    /**
     * Both branches return an already completed task with a null result. Cached reports are sent
     * only when settings arrived, after the core is prepared and using the data store's current
     * value; unsentReports is then completed with null.
     */
    @Override
    public final tasks.PendingResult then(Object obj) {
        tasks.PendingResult result;
        settings.AppSettings appSettings = (settings.AppSettings) obj;
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            result = TaskUtil.completed(null);
        } else {
            ops.BatchOperation batchOperation = (ops.BatchOperation) this.target;
            crash.CrashlyticsCore.prepare((crash.CrashlyticsCore) batchOperation.owner);
            crash.CrashlyticsCore crashlyticsCore = (crash.CrashlyticsCore) batchOperation.owner;
            crashlyticsCore.reportSender.sendCached(crashlyticsCore.dataStore.current, null);
            crashlyticsCore.unsentReports.complete(null);
            result = TaskUtil.completed(null);
        }
        return result;
    }

    /**
     * The parcel carries the service descriptor as its interface token, then the callback binder
     * that wraps the result source, then the request params. Parcel data is read back in the order
     * written, so this sequence must match the receiving side before transact sends it with code
     * 1.
     */
    @Override
    public final void accept(Object obj, Object obj2) {
        clients.BaseClient client = (api.ApiClientImpl) obj;
        tasks.ResultSource resultSource = (tasks.ResultSource) obj2;
        api.ResultStub callback = new api.ResultStub(resultSource, 0);
        ipc.BaseProxy proxy = (account.service.ServiceProxy) client.getService();
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(proxy.descriptor);
        ipc.ParcelHelper.writeBinder(parcel, callback);
        ipc.ParcelHelper.writeParcelable(parcel, (api.RequestParams) this.target);
        proxy.transact(parcel, 1);
    }

    /**
     * A null contact gives null, and a missing name gives a null name record. Missing phone, email
     * or address arrays become empty lists, and null elements inside them are skipped.
     */
    @Override
    public final ReferenceHolder getContactInfo() {
        ContactEntry contact = ((BarcodeRecord) this.target).contact;
        info.InfoRecord name = null;
        if (contact == null) {
            return null;
        }
        PersonName person = contact.name;
        if (person != null) {
            name = new info.InfoRecord(person.formattedName, person.pronunciation, person.prefix, person.first, person.middle, person.last, person.suffix);
        }
        ArrayList phones = new ArrayList();
        PhoneEntry[] phoneEntries = contact.phones;
        int index = 0;
        if (phoneEntries != null) {
            for (int i = 0; i < phoneEntries.length; i++) {
                PhoneEntry phone = phoneEntries[i];
                if (phone != null) {
                    phones.add(new barcode.PhoneInfo(phone.number, phone.type));
                }
            }
        }
        ArrayList emails = new ArrayList();
        EmailEntry[] emailEntries = contact.emails;
        if (emailEntries != null) {
            for (int i = 0; i < emailEntries.length; i++) {
                EmailEntry email = emailEntries[i];
                if (email != null) {
                    emails.add(new barcode.EmailInfo(email.type, email.address, email.subject, email.body));
                }
            }
        }
        String[] urlValues = contact.urls;
        // Arrays.asList gives a fixed-size list backed by the contact's array, while a missing
        // array gives a fresh, growable ArrayList.
        List urls = urlValues != null ? Arrays.asList(urlValues) : new ArrayList();
        ArrayList addresses = new ArrayList();
        AddressEntry[] addressEntries = contact.addresses;
        if (addressEntries != null) {
            // This loop reuses index, which starts at 0 because the earlier loops use their own
            // counters.
            for (; index < addressEntries.length; index++) {
                AddressEntry address = addressEntries[index];
                if (address != null) {
                    addresses.add(new barcode.AddressInfo(address.type, address.lines));
                }
            }
        }
        return new ReferenceHolder(name, contact.organization, contact.title, phones, emails, urls, addresses);
    }

    /**
     * The client type depends on whether the client runs in bundled mode. The LoggerOptions target
     * is set as the delegate of a holder created with 24 and false, and a LoggingSink is built on
     * that holder.
     */
    @Override
    public final ops.ValueResult create() {
        info.InfoRecord record = new info.InfoRecord();
        record.clientType = platform.ClientMode.isBundled() ? ClientType.TYPE_THICK : ClientType.TYPE_THIN;
        wrappers.DelegateHolder holder = new wrappers.DelegateHolder(24, false);
        holder.delegate = (LoggerOptions) this.target;
        record.loggingSink = new LoggingSink(holder);
        return new ops.ValueResult(record, 0);
    }

    @Override
    public final void setOnImageAvailableListener(androidx.camera.core.impl.OnImageAvailableListener listener, Executor executor) {
        // The listener is wrapped in a kind 15 BridgeCallback that also receives this bridge, and
        // the wrapper, not the caller's listener, is what the reader sees.
        BridgeCallback callback = new BridgeCallback(this, 15, listener);
        AndroidImageReaderProxy reader = (AndroidImageReaderProxy) this.target;
        reader.setOnImageAvailableListener(callback, executor);
    }

    @Override
    public final ImageFrame acquireLatestImage() {
        return wrapImage(((AndroidImageReaderProxy) this.target).acquireLatestImage());
    }

    @Override
    public final void close() {
        ((AndroidImageReaderProxy) this.target).close();
    }

    /**
     * A null code means granted and replies true. The denied code replies false, the pending code
     * reports that another request is running, and any other code gives a generic error.
     */
    public final void onPermissionResult(String errorCode) {
        scanner.ScanReply reply = (scanner.ScanReply) this.target;
        if (errorCode == null) {
            reply.success(Boolean.TRUE);
        } else if (errorCode.equals("MOBILE_SCANNER_CAMERA_PERMISSION_DENIED")) {
            reply.success(Boolean.FALSE);
        } else if (errorCode.equals("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING")) {
            reply.error("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING", "Another request is ongoing and multiple requests cannot be handled at once.", null);
        } else {
            reply.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 3:
                // When the other object is also a bridge, its target is compared, so a kind 3
                // bridge equals another bridge with an equal ResolutionSpec. It is also compared
                // directly against a bare ResolutionSpec.
                return ((camera.ResolutionSpec) this.target).equals(obj instanceof TypedBridge ? ((TypedBridge) obj).target : obj);
            default:
                return super.equals(obj);
        }
    }

    public final void registerEventListener(listeners.EventListener listener) {
        MeasurementSdkClient measurement = (MeasurementSdkClient) this.target;
        ArrayList registered = measurement.eventListeners;
        com.google.android.gms.internal.measurement.EventListenerWrapper wrapper;
        // The duplicate check and the add happen under the list's lock, so two threads cannot both
        // add the same listener. Listeners are matched with equals against the first item of each
        // stored Pair.
        synchronized (registered) {
            for (int i = 0; i < registered.size(); i++) {
                if (listener.equals(((Pair) registered.get(i)).first)) {
                    Log.w(measurement.logTag, "OnEventListener already registered.");
                    return;
                }
            }
            wrapper = new com.google.android.gms.internal.measurement.EventListenerWrapper(listener);
            registered.add(new Pair(listener, wrapper));
        }
        // The listener is already recorded before this point. On any listed exception, or when the
        // service is null, registration is handed to the worker instead.
        if (measurement.service != null) {
            try {
                measurement.service.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
                Log.w(measurement.logTag, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        // The worker task is built with the client, the wrapper and 2.
        measurement.runOnWorker(new com.google.android.gms.internal.measurement.MeasurementSdkTask(measurement, wrapper, 2));
    }

    @Override
    public final int getFormat() {
        return ((BarcodeRecord) this.target).format;
    }

    @Override
    public final barcode.PhoneInfo getPhone() {
        PhoneEntry phone = ((BarcodeRecord) this.target).phone;
        if (phone == null) {
            return null;
        }
        return new barcode.PhoneInfo(phone.number, phone.type);
    }

    @Override
    public final void subscribe(flow.Emitter emitter) {
        // Each subscription builds a fresh SyncState holding the emitter and registers it under
        // the "fiam" key. The handle is stored in subscription, replacing any earlier handle.
        HybridCrypto.logDebug("Subscribing to analytics events.");
        AnalyticsSubscriber analyticsSubscriber = (AnalyticsSubscriber) this.target;
        EventStore eventStore = analyticsSubscriber.analytics;
        SyncState syncState = new SyncState(0, false);
        syncState.emitter = emitter;
        analyticsSubscriber.subscription = eventStore.register("fiam", syncState);
    }

    @Override
    public final int getHeight() {
        return ((AndroidImageReaderProxy) this.target).getHeight();
    }

    @Override
    public final Surface getSurface() {
        return ((AndroidImageReaderProxy) this.target).getSurface();
    }

    @Override
    public final int getWidth() {
        return ((AndroidImageReaderProxy) this.target).getWidth();
    }

    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 3:
                return ((camera.ResolutionSpec) this.target).hashCode();
            default:
                return super.hashCode();
        }
    }

    /**
     * The code is mapped to a source as follows: -30 gives TCF, -20 and 0 give API, -10 gives
     * MANIFEST, 30 gives INITIALIZATION, and any other value leaves UNSET. The result is then
     * stored for the given kind.
     */
    public final void setSource(ConsentKind consentKind, int code) {
        consent.ConsentSource source = consent.ConsentSource.UNSET;
        if (code != -30) {
            if (code != -20) {
                if (code == -10) {
                    source = consent.ConsentSource.MANIFEST;
                } else if (code != 0) {
                    if (code == 30) {
                        source = consent.ConsentSource.INITIALIZATION;
                    }
                } else {
                    source = consent.ConsentSource.API;
                }
            } else {
                source = consent.ConsentSource.API;
            }
        } else {
            source = consent.ConsentSource.TCF;
        }
        ((EnumMap) this.target).put(consentKind, source);
    }

    @Override
    public final void alreadyInProgress() {
        ((messaging.ChannelResult) this.target).error("permissionRequestInProgress", "Another permission request is already in progress", null);
    }

    public final void putSource(ConsentKind consentKind, consent.ConsentSource source) {
        ((EnumMap) this.target).put(consentKind, source);
    }

    /**
     * For codes 6, 7 and 8 the data must be a Throwable or null, or the cast throws. Code
     * 9 and unknown codes log an empty message.
     */
    @Override
    public final void onResult(int code, Serializable data) {
        String resultName;
        switch (code) {
            case 1:
                resultName = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                resultName = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                resultName = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                resultName = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                resultName = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                resultName = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                resultName = "";
                break;
            case 10:
                resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Only the three failure codes log at error level together with the thrown cause; every
        // other code logs its name at debug level.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", resultName, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", resultName);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(code);
    }

    @Override
    public final int getMaxImages() {
        return ((AndroidImageReaderProxy) this.target).getMaxImages();
    }

    @Override
    public final barcode.LicenseInfo getDriverLicense() {
        LicenseEntry license = ((BarcodeRecord) this.target).driverLicense;
        if (license == null) {
            return null;
        }
        return new barcode.LicenseInfo(license.documentType, license.firstName, license.middleName, license.lastName, license.gender, license.addressStreet, license.addressCity, license.addressState, license.addressZip, license.licenseNumber, license.issueDate, license.expiryDate, license.birthDate, license.issuingCountry);
    }

    /**
     * The bytes go into the digest first, then the number as eight bytes in the buffer's default
     * big-endian order. For example, 1L adds seven zero bytes followed by 1.
     */
    @Override
    public final void update(byte[] bytes, Object obj, MessageDigest digest) {
        Long number = (Long) obj;
        digest.update(bytes);
        // The buffer is one shared target, so the lock keeps one thread's reset, put and read from
        // mixing with another's.
        synchronized ((ByteBuffer) this.target) {
            ((Buffer) this.target).position(0);
            digest.update(((ByteBuffer) this.target).putLong(number.longValue()).array());
        }
    }

    @Override
    public final String getDisplayValue() {
        return ((BarcodeRecord) this.target).displayValue;
    }

    @Override
    public final fetchers.ResourceFetcher buildUriFetcher(Uri uri) {
        return new fetchers.ContentUriFetcher((ContentResolver) this.target, uri, 1);
    }

    /**
     * Kind 15 builds an AssetLoader over the AssetManager target, and kind 17 builds a UriLoader;
     * both take this bridge as their fetcher factory. Any other kind needs a TypedBridge target,
     * which fits kind 18 because its constructor nests a kind 16 bridge.
     */
    @Override
    public final loaders.Loader build(loaders.LoaderRegistry registry) {
        switch (this.kind) {
            case 15:
                return new loaders.AssetLoader((AssetManager) this.target, 0, this);
            case 17:
                return new loaders.UriLoader(this);
            default:
                return new streams.StreamLoader((TypedBridge) this.target);
        }
    }

    @Override
    public final androidx.camera.core.impl.Config getConfig() {
        return (androidx.camera.core.impl.Config) this.target;
    }

    /**
     * Checks.check with a false condition rejects a second attach, so the completer is set only
     * once. The returned string labels the future for display.
     */
    @Override
    public final Object attach(adapter.ResultSetter resultSetter) {
        chain.ChainedFuture future = (chain.ChainedFuture) this.target;
        Checks.check("The result can only set once!", future.completer == null);
        future.completer = resultSetter;
        return "FutureChain[" + future + "]";
    }

    @Override
    public final void complete(boolean granted) {
        ((messaging.ChannelResult) this.target).success(Boolean.valueOf(granted));
    }

    @Override
    public String toString() {
        // Kind 24 appends the HostFragment target to the default object text.
        switch (this.kind) {
            case 3:
                return ((camera.ResolutionSpec) this.target).toString();
            case 24:
                return super.toString() + "{fragment=" + (ui.HostFragment) this.target + "}";
            case 29:
                // Kind 29 writes a leading 1, then one source code per ConsentKind in enum
                // declaration order. A kind with no recorded source is encoded as UNSET, so every
                // kind adds exactly one code.
                StringBuilder sb = new StringBuilder("1");
                for (ConsentKind consentKind : ConsentKind.values()) {
                    consent.ConsentSource source = (consent.ConsentSource) ((EnumMap) this.target).get(consentKind);
                    if (source == null) {
                        source = consent.ConsentSource.UNSET;
                    }
                    sb.append(consent.ConsentSource.code(source));
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is to an erased type variable, so no checked-exception declaration is forced on
        // callers. The throwable is thrown as it is, and the method never returns normally.
        throw (T) thrown;
    }
}
