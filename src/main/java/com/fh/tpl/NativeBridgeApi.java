/*
 * Defines the message types and the codec that carry calls between a Flutter app's Dart side and
 * this Android host over platform message channels. Each of the three data classes turns itself
 * into a positional list with toList and is rebuilt from such a list by fromList. PigeonCodec
 * writes that list after a one-byte type tag, so the classes can travel inside channel messages.
 * NativeHostApi.setUp registers one handler per host method, which decodes the argument list,
 * calls the implementation and replies with a result or error list. NativeFlutterApi sends a
 * NativeConfig the other way and maps the reply list to success or FlutterError.
 */
package com.fh.tpl;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Generated class from Pigeon. */
@SuppressWarnings({"unused", "unchecked", "CodeBlock2Expr", "RedundantSuppression", "serial"})
public class NativeBridgeApi {
  // Exception whose code, message and details fill the three slots of an error reply. wrapError
  // copies these fields unchanged. onNativeConfigReady builds one from an error list sent back by
  // Dart, and createConnectionError builds one when no proper reply arrives.
  @SuppressWarnings("serial")
  public static class FlutterError extends RuntimeException {

    /** The error code. */
    public final String code;

    /** The error details. Must be a datatype supported by the api codec. */
    public final Object details;

    /**
     * The message is handed to RuntimeException, so getMessage returns it. wrapError reads it back
     * from there. Details are stored as given and are encoded by PigeonCodec when an error reply
     * is sent, so they must be a type that codec can write.
     */
    public FlutterError(@NonNull String code, @NonNull String message, @Nullable Object details) {
      super(message);
      this.code = code;
      this.details = details;
    }
  }

  // Builds the three-element error envelope [code, message, details] that every handler replies
  // with on failure. onNativeConfigReady reads replies in this same shape and treats a list longer
  // than one element as an error, so this list must keep all three slots.
  @NonNull
  protected static ArrayList<Object> wrapError(@NonNull Throwable exception) {
    ArrayList<Object> errorList = new ArrayList<Object>(3);
    // A FlutterError keeps its own code, message and details. No extra text is added, so the
    // receiver sees exactly what the implementation threw.
    if (exception instanceof FlutterError) {
      FlutterError error = (FlutterError) exception;
      errorList.add(error.code);
      errorList.add(error.getMessage());
      errorList.add(error.details);
    } else {
      // For any other Throwable, the code slot gets toString(). For example, new
      // IllegalStateException("x") gives "java.lang.IllegalStateException: x" here and
      // "IllegalStateException" in the next slot.
      errorList.add(exception.toString());
      errorList.add(exception.getClass().getSimpleName());
      // String concatenation prints "null" when there is no cause. Log.getStackTraceString renders
      // the trace text that is sent as the details slot.
      errorList.add(
          "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    }
    // The list is sent as is with reply.reply. Its capacity of 3 matches the exactly three entries
    // added on either branch.
    return errorList;
  }

  /**
   * Asynchronous error handling return type for non-nullable API method returns.
   *
   * @param <T> The type of the return value of the method.
   */
  public interface Result<T> {
    /** Success case callback method for handling returns. */
    void success(@NonNull T result);

    /** Failure case callback method for handling errors. */
    void error(@NonNull Throwable error);
  }
  /**
   * Asynchronous error handling return type for nullable API method returns.
   *
   * @param <T> The type of the return value of the method.
   */
  public interface NullableResult<T> {
    /** Success case callback method for handling returns. */
    void success(@Nullable T result);

    /** Failure case callback method for handling errors. */
    void error(@NonNull Throwable error);
  }
  /**
   * Asynchronous error handling return type for void API method returns.
   *
   */
  public interface VoidResult {
    /** Success case callback method for handling returns. */
    void success();

    /** Failure case callback method for handling errors. */
    void error(@NonNull Throwable error);
  }
  // StandardMessageCodec extended to read and write NativeConfig, ContactServiceRequest and
  // RewardAdResult. Each is marked by a tag byte and followed by its field list. The single
  // INSTANCE is returned by both getCodec methods, so host handlers and NativeFlutterApi use the
  // same tags.
  private static class PigeonCodec extends StandardMessageCodec {
    public static final PigeonCodec INSTANCE = new PigeonCodec();

    /**
     * Private constructor, so INSTANCE is the only codec object and is shared by every channel
     * built in this class.
     */
    private PigeonCodec() {}
    /**
     * Called by the base codec for a tag it meets while reading. The value after a custom tag is
     * the field list that writeValue wrote. It is read with readValue and handed to the matching
     * fromList.
     */
    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      switch (type) {
        // Example: tag 131 followed by the list ["ok"] becomes a RewardAdResult whose status is
        // "ok". A list of the wrong length or types throws from fromList.
        case (byte) 129:
          return NativeConfig.fromList((ArrayList<Object>) readValue(buffer));
        case (byte) 130:
          return ContactServiceRequest.fromList((ArrayList<Object>) readValue(buffer));
        case (byte) 131:
          return RewardAdResult.fromList((ArrayList<Object>) readValue(buffer));
        // Tags other than the three custom ones fall through to the standard decoding of strings,
        // numbers, lists, maps and so on.
        default:
          return super.readValueOfType(type, buffer);
      }
    }
    /**
     * Mirror of readValueOfType: writes the class's tag and then its toList output. Tags here must
     * stay in step with readValueOfType and with the peer that decodes these bytes, or values come
     * back as the wrong class or fail to decode.
     */
    @Override
    protected void writeValue(@NonNull ByteArrayOutputStream stream, @NonNull Object value) {
      if (value instanceof NativeConfig) {
        stream.write(129);
        // The recursive call encodes the field list through this same method, so each field value
        // is written by the standard or custom rules in turn.
        writeValue(stream, ((NativeConfig) value).toList());
      } else if (value instanceof ContactServiceRequest) {
        stream.write(130);
        writeValue(stream, ((ContactServiceRequest) value).toList());
      } else if (value instanceof RewardAdResult) {
        stream.write(131);
        writeValue(stream, ((RewardAdResult) value).toList());
      } else {
        // Values that are none of the three data classes, such as the argument and reply lists
        // themselves, use the standard encoding.
        super.writeValue(stream, value);
      }
    }
  }


  // Mutable holder of 33 settings, every one nullable, so a config can be encoded with any subset
  // filled. Instances come from the implicit public constructor, the Builder or fromList. The slot
  // order in toList and fromList is the wire format.
  public static final class NativeConfig {
    /**
     * Slot 0 of the field list. Like every field in this class it is stored by its setter without
     * any check.
     */
    private @Nullable String userAgreement;

    public @Nullable String getUserAgreement() {
      return userAgreement;
    }

    public void setUserAgreement(@Nullable String setterArg) {
      this.userAgreement = setterArg;
    }

    private @Nullable String privacyAgreement;

    public @Nullable String getPrivacyAgreement() {
      return privacyAgreement;
    }

    public void setPrivacyAgreement(@Nullable String setterArg) {
      this.privacyAgreement = setterArg;
    }

    private @Nullable String informationCollectionChecklist;

    public @Nullable String getInformationCollectionChecklist() {
      return informationCollectionChecklist;
    }

    public void setInformationCollectionChecklist(@Nullable String setterArg) {
      this.informationCollectionChecklist = setterArg;
    }

    private @Nullable String informationSharingChecklist;

    public @Nullable String getInformationSharingChecklist() {
      return informationSharingChecklist;
    }

    public void setInformationSharingChecklist(@Nullable String setterArg) {
      this.informationSharingChecklist = setterArg;
    }

    private @Nullable String vipAgreement;

    public @Nullable String getVipAgreement() {
      return vipAgreement;
    }

    public void setVipAgreement(@Nullable String setterArg) {
      this.vipAgreement = setterArg;
    }

    private @Nullable String packageName;

    public @Nullable String getPackageName() {
      return packageName;
    }

    public void setPackageName(@Nullable String setterArg) {
      this.packageName = setterArg;
    }

    private @Nullable String channel;

    public @Nullable String getChannel() {
      return channel;
    }

    public void setChannel(@Nullable String setterArg) {
      this.channel = setterArg;
    }

    private @Nullable String appName;

    public @Nullable String getAppName() {
      return appName;
    }

    public void setAppName(@Nullable String setterArg) {
      this.appName = setterArg;
    }

    private @Nullable String version;

    public @Nullable String getVersion() {
      return version;
    }

    public void setVersion(@Nullable String setterArg) {
      this.version = setterArg;
    }

    /**
     * Slot 9, and the only Long field. fromList casts the decoded value at this slot to Long.
     */
    private @Nullable Long versionCode;

    public @Nullable Long getVersionCode() {
      return versionCode;
    }

    public void setVersionCode(@Nullable Long setterArg) {
      this.versionCode = setterArg;
    }

    /**
     * Slot 10. As a nullable Boolean it has three states, null, true and false, and equals tells
     * them apart.
     */
    private @Nullable Boolean isAgree;

    public @Nullable Boolean getIsAgree() {
      return isAgree;
    }

    public void setIsAgree(@Nullable Boolean setterArg) {
      this.isAgree = setterArg;
    }

    private @Nullable String deviceType;

    public @Nullable String getDeviceType() {
      return deviceType;
    }

    public void setDeviceType(@Nullable String setterArg) {
      this.deviceType = setterArg;
    }

    private @Nullable String deviceId;

    public @Nullable String getDeviceId() {
      return deviceId;
    }

    public void setDeviceId(@Nullable String setterArg) {
      this.deviceId = setterArg;
    }

    private @Nullable String brand;

    public @Nullable String getBrand() {
      return brand;
    }

    public void setBrand(@Nullable String setterArg) {
      this.brand = setterArg;
    }

    private @Nullable String model;

    public @Nullable String getModel() {
      return model;
    }

    public void setModel(@Nullable String setterArg) {
      this.model = setterArg;
    }

    private @Nullable String osVersion;

    public @Nullable String getOsVersion() {
      return osVersion;
    }

    public void setOsVersion(@Nullable String setterArg) {
      this.osVersion = setterArg;
    }

    /**
     * Slot 16, the second Boolean field. It is cast to Boolean in fromList like isAgree.
     */
    private @Nullable Boolean fIsCheck;

    public @Nullable Boolean getFIsCheck() {
      return fIsCheck;
    }

    public void setFIsCheck(@Nullable Boolean setterArg) {
      this.fIsCheck = setterArg;
    }

    private @Nullable String fBeianCode;

    public @Nullable String getFBeianCode() {
      return fBeianCode;
    }

    public void setFBeianCode(@Nullable String setterArg) {
      this.fBeianCode = setterArg;
    }

    private @Nullable String fBeianUrl;

    public @Nullable String getFBeianUrl() {
      return fBeianUrl;
    }

    public void setFBeianUrl(@Nullable String setterArg) {
      this.fBeianUrl = setterArg;
    }

    private @Nullable String fPayConfirm;

    public @Nullable String getFPayConfirm() {
      return fPayConfirm;
    }

    public void setFPayConfirm(@Nullable String setterArg) {
      this.fPayConfirm = setterArg;
    }

    private @Nullable String fPayChannel;

    public @Nullable String getFPayChannel() {
      return fPayChannel;
    }

    public void setFPayChannel(@Nullable String setterArg) {
      this.fPayChannel = setterArg;
    }

    private @Nullable String fGaodeKey;

    public @Nullable String getFGaodeKey() {
      return fGaodeKey;
    }

    public void setFGaodeKey(@Nullable String setterArg) {
      this.fGaodeKey = setterArg;
    }

    private @Nullable String fWebKey;

    public @Nullable String getFWebKey() {
      return fWebKey;
    }

    public void setFWebKey(@Nullable String setterArg) {
      this.fWebKey = setterArg;
    }

    private @Nullable String fHefengID;

    public @Nullable String getFHefengID() {
      return fHefengID;
    }

    public void setFHefengID(@Nullable String setterArg) {
      this.fHefengID = setterArg;
    }

    private @Nullable String fHefengKey;

    public @Nullable String getFHefengKey() {
      return fHefengKey;
    }

    public void setFHefengKey(@Nullable String setterArg) {
      this.fHefengKey = setterArg;
    }

    private @Nullable String fCopyText1;

    public @Nullable String getFCopyText1() {
      return fCopyText1;
    }

    public void setFCopyText1(@Nullable String setterArg) {
      this.fCopyText1 = setterArg;
    }

    private @Nullable String fCopyText2;

    public @Nullable String getFCopyText2() {
      return fCopyText2;
    }

    public void setFCopyText2(@Nullable String setterArg) {
      this.fCopyText2 = setterArg;
    }

    private @Nullable String customId;

    public @Nullable String getCustomId() {
      return customId;
    }

    public void setCustomId(@Nullable String setterArg) {
      this.customId = setterArg;
    }

    private @Nullable String customNickname;

    public @Nullable String getCustomNickname() {
      return customNickname;
    }

    public void setCustomNickname(@Nullable String setterArg) {
      this.customNickname = setterArg;
    }

    private @Nullable String customAvatar;

    public @Nullable String getCustomAvatar() {
      return customAvatar;
    }

    public void setCustomAvatar(@Nullable String setterArg) {
      this.customAvatar = setterArg;
    }

    private @Nullable String customUrl;

    public @Nullable String getCustomUrl() {
      return customUrl;
    }

    public void setCustomUrl(@Nullable String setterArg) {
      this.customUrl = setterArg;
    }

    private @Nullable String customImg;

    public @Nullable String getCustomImg() {
      return customImg;
    }

    public void setCustomImg(@Nullable String setterArg) {
      this.customImg = setterArg;
    }

    /**
     * Slot 32, the last one, carried as a single String. With it the field list reaches 33
     * entries.
     */
    private @Nullable String advList;

    public @Nullable String getAdvList() {
      return advList;
    }

    public void setAdvList(@Nullable String setterArg) {
      this.advList = setterArg;
    }

    /**
     * Value equality over all 33 fields using null-safe Objects.equals. For example, two configs
     * whose fields are all null are equal.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      // The getClass comparison returns false for null and for objects of any other class, before
      // the cast below.
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      NativeConfig that = (NativeConfig) o;
      return Objects.equals(userAgreement, that.userAgreement) && Objects.equals(privacyAgreement, that.privacyAgreement) && Objects.equals(informationCollectionChecklist, that.informationCollectionChecklist) && Objects.equals(informationSharingChecklist, that.informationSharingChecklist) && Objects.equals(vipAgreement, that.vipAgreement) && Objects.equals(packageName, that.packageName) && Objects.equals(channel, that.channel) && Objects.equals(appName, that.appName) && Objects.equals(version, that.version) && Objects.equals(versionCode, that.versionCode) && Objects.equals(isAgree, that.isAgree) && Objects.equals(deviceType, that.deviceType) && Objects.equals(deviceId, that.deviceId) && Objects.equals(brand, that.brand) && Objects.equals(model, that.model) && Objects.equals(osVersion, that.osVersion) && Objects.equals(fIsCheck, that.fIsCheck) && Objects.equals(fBeianCode, that.fBeianCode) && Objects.equals(fBeianUrl, that.fBeianUrl) && Objects.equals(fPayConfirm, that.fPayConfirm) && Objects.equals(fPayChannel, that.fPayChannel) && Objects.equals(fGaodeKey, that.fGaodeKey) && Objects.equals(fWebKey, that.fWebKey) && Objects.equals(fHefengID, that.fHefengID) && Objects.equals(fHefengKey, that.fHefengKey) && Objects.equals(fCopyText1, that.fCopyText1) && Objects.equals(fCopyText2, that.fCopyText2) && Objects.equals(customId, that.customId) && Objects.equals(customNickname, that.customNickname) && Objects.equals(customAvatar, that.customAvatar) && Objects.equals(customUrl, that.customUrl) && Objects.equals(customImg, that.customImg) && Objects.equals(advList, that.advList);
    }

    /**
     * Hashes the same 33 fields that equals compares, so configs that are equal also have equal
     * hash codes. A field added to one method must be added to the other.
     */
    @Override
    public int hashCode() {
      return Objects.hash(userAgreement, privacyAgreement, informationCollectionChecklist, informationSharingChecklist, vipAgreement, packageName, channel, appName, version, versionCode, isAgree, deviceType, deviceId, brand, model, osVersion, fIsCheck, fBeianCode, fBeianUrl, fPayConfirm, fPayChannel, fGaodeKey, fWebKey, fHefengID, fHefengKey, fCopyText1, fCopyText2, customId, customNickname, customAvatar, customUrl, customImg, advList);
    }

    /**
     * Collects values through chained setters and copies them into a new NativeConfig on build.
     * Fields left unset stay null. Each build call creates a separate instance, so one Builder can
     * produce several configs.
     */
    public static final class Builder {

      private @Nullable String userAgreement;

      /**
       * Returns this builder so calls can be chained. The annotation marks that dropping the
       * returned reference is fine.
       */
      @CanIgnoreReturnValue
      public @NonNull Builder setUserAgreement(@Nullable String setterArg) {
        this.userAgreement = setterArg;
        return this;
      }

      private @Nullable String privacyAgreement;

      @CanIgnoreReturnValue
      public @NonNull Builder setPrivacyAgreement(@Nullable String setterArg) {
        this.privacyAgreement = setterArg;
        return this;
      }

      private @Nullable String informationCollectionChecklist;

      @CanIgnoreReturnValue
      public @NonNull Builder setInformationCollectionChecklist(@Nullable String setterArg) {
        this.informationCollectionChecklist = setterArg;
        return this;
      }

      private @Nullable String informationSharingChecklist;

      @CanIgnoreReturnValue
      public @NonNull Builder setInformationSharingChecklist(@Nullable String setterArg) {
        this.informationSharingChecklist = setterArg;
        return this;
      }

      private @Nullable String vipAgreement;

      @CanIgnoreReturnValue
      public @NonNull Builder setVipAgreement(@Nullable String setterArg) {
        this.vipAgreement = setterArg;
        return this;
      }

      private @Nullable String packageName;

      @CanIgnoreReturnValue
      public @NonNull Builder setPackageName(@Nullable String setterArg) {
        this.packageName = setterArg;
        return this;
      }

      private @Nullable String channel;

      @CanIgnoreReturnValue
      public @NonNull Builder setChannel(@Nullable String setterArg) {
        this.channel = setterArg;
        return this;
      }

      private @Nullable String appName;

      @CanIgnoreReturnValue
      public @NonNull Builder setAppName(@Nullable String setterArg) {
        this.appName = setterArg;
        return this;
      }

      private @Nullable String version;

      @CanIgnoreReturnValue
      public @NonNull Builder setVersion(@Nullable String setterArg) {
        this.version = setterArg;
        return this;
      }

      private @Nullable Long versionCode;

      @CanIgnoreReturnValue
      public @NonNull Builder setVersionCode(@Nullable Long setterArg) {
        this.versionCode = setterArg;
        return this;
      }

      private @Nullable Boolean isAgree;

      @CanIgnoreReturnValue
      public @NonNull Builder setIsAgree(@Nullable Boolean setterArg) {
        this.isAgree = setterArg;
        return this;
      }

      private @Nullable String deviceType;

      @CanIgnoreReturnValue
      public @NonNull Builder setDeviceType(@Nullable String setterArg) {
        this.deviceType = setterArg;
        return this;
      }

      private @Nullable String deviceId;

      @CanIgnoreReturnValue
      public @NonNull Builder setDeviceId(@Nullable String setterArg) {
        this.deviceId = setterArg;
        return this;
      }

      private @Nullable String brand;

      @CanIgnoreReturnValue
      public @NonNull Builder setBrand(@Nullable String setterArg) {
        this.brand = setterArg;
        return this;
      }

      private @Nullable String model;

      @CanIgnoreReturnValue
      public @NonNull Builder setModel(@Nullable String setterArg) {
        this.model = setterArg;
        return this;
      }

      private @Nullable String osVersion;

      @CanIgnoreReturnValue
      public @NonNull Builder setOsVersion(@Nullable String setterArg) {
        this.osVersion = setterArg;
        return this;
      }

      private @Nullable Boolean fIsCheck;

      @CanIgnoreReturnValue
      public @NonNull Builder setFIsCheck(@Nullable Boolean setterArg) {
        this.fIsCheck = setterArg;
        return this;
      }

      private @Nullable String fBeianCode;

      @CanIgnoreReturnValue
      public @NonNull Builder setFBeianCode(@Nullable String setterArg) {
        this.fBeianCode = setterArg;
        return this;
      }

      private @Nullable String fBeianUrl;

      @CanIgnoreReturnValue
      public @NonNull Builder setFBeianUrl(@Nullable String setterArg) {
        this.fBeianUrl = setterArg;
        return this;
      }

      private @Nullable String fPayConfirm;

      @CanIgnoreReturnValue
      public @NonNull Builder setFPayConfirm(@Nullable String setterArg) {
        this.fPayConfirm = setterArg;
        return this;
      }

      private @Nullable String fPayChannel;

      @CanIgnoreReturnValue
      public @NonNull Builder setFPayChannel(@Nullable String setterArg) {
        this.fPayChannel = setterArg;
        return this;
      }

      private @Nullable String fGaodeKey;

      @CanIgnoreReturnValue
      public @NonNull Builder setFGaodeKey(@Nullable String setterArg) {
        this.fGaodeKey = setterArg;
        return this;
      }

      private @Nullable String fWebKey;

      @CanIgnoreReturnValue
      public @NonNull Builder setFWebKey(@Nullable String setterArg) {
        this.fWebKey = setterArg;
        return this;
      }

      private @Nullable String fHefengID;

      @CanIgnoreReturnValue
      public @NonNull Builder setFHefengID(@Nullable String setterArg) {
        this.fHefengID = setterArg;
        return this;
      }

      private @Nullable String fHefengKey;

      @CanIgnoreReturnValue
      public @NonNull Builder setFHefengKey(@Nullable String setterArg) {
        this.fHefengKey = setterArg;
        return this;
      }

      private @Nullable String fCopyText1;

      @CanIgnoreReturnValue
      public @NonNull Builder setFCopyText1(@Nullable String setterArg) {
        this.fCopyText1 = setterArg;
        return this;
      }

      private @Nullable String fCopyText2;

      @CanIgnoreReturnValue
      public @NonNull Builder setFCopyText2(@Nullable String setterArg) {
        this.fCopyText2 = setterArg;
        return this;
      }

      private @Nullable String customId;

      @CanIgnoreReturnValue
      public @NonNull Builder setCustomId(@Nullable String setterArg) {
        this.customId = setterArg;
        return this;
      }

      private @Nullable String customNickname;

      @CanIgnoreReturnValue
      public @NonNull Builder setCustomNickname(@Nullable String setterArg) {
        this.customNickname = setterArg;
        return this;
      }

      private @Nullable String customAvatar;

      @CanIgnoreReturnValue
      public @NonNull Builder setCustomAvatar(@Nullable String setterArg) {
        this.customAvatar = setterArg;
        return this;
      }

      private @Nullable String customUrl;

      @CanIgnoreReturnValue
      public @NonNull Builder setCustomUrl(@Nullable String setterArg) {
        this.customUrl = setterArg;
        return this;
      }

      private @Nullable String customImg;

      @CanIgnoreReturnValue
      public @NonNull Builder setCustomImg(@Nullable String setterArg) {
        this.customImg = setterArg;
        return this;
      }

      private @Nullable String advList;

      @CanIgnoreReturnValue
      public @NonNull Builder setAdvList(@Nullable String setterArg) {
        this.advList = setterArg;
        return this;
      }

      /**
       * Copies all 33 fields through the public setters. There is no validation here because every
       * field of NativeConfig accepts null.
       */
      public @NonNull NativeConfig build() {
        NativeConfig pigeonReturn = new NativeConfig();
        pigeonReturn.setUserAgreement(userAgreement);
        pigeonReturn.setPrivacyAgreement(privacyAgreement);
        pigeonReturn.setInformationCollectionChecklist(informationCollectionChecklist);
        pigeonReturn.setInformationSharingChecklist(informationSharingChecklist);
        pigeonReturn.setVipAgreement(vipAgreement);
        pigeonReturn.setPackageName(packageName);
        pigeonReturn.setChannel(channel);
        pigeonReturn.setAppName(appName);
        pigeonReturn.setVersion(version);
        pigeonReturn.setVersionCode(versionCode);
        pigeonReturn.setIsAgree(isAgree);
        pigeonReturn.setDeviceType(deviceType);
        pigeonReturn.setDeviceId(deviceId);
        pigeonReturn.setBrand(brand);
        pigeonReturn.setModel(model);
        pigeonReturn.setOsVersion(osVersion);
        pigeonReturn.setFIsCheck(fIsCheck);
        pigeonReturn.setFBeianCode(fBeianCode);
        pigeonReturn.setFBeianUrl(fBeianUrl);
        pigeonReturn.setFPayConfirm(fPayConfirm);
        pigeonReturn.setFPayChannel(fPayChannel);
        pigeonReturn.setFGaodeKey(fGaodeKey);
        pigeonReturn.setFWebKey(fWebKey);
        pigeonReturn.setFHefengID(fHefengID);
        pigeonReturn.setFHefengKey(fHefengKey);
        pigeonReturn.setFCopyText1(fCopyText1);
        pigeonReturn.setFCopyText2(fCopyText2);
        pigeonReturn.setCustomId(customId);
        pigeonReturn.setCustomNickname(customNickname);
        pigeonReturn.setCustomAvatar(customAvatar);
        pigeonReturn.setCustomUrl(customUrl);
        pigeonReturn.setCustomImg(customImg);
        pigeonReturn.setAdvList(advList);
        return pigeonReturn;
      }
    }
    /**
     * Writes the fields in the fixed order 0 to 32 that fromList reads back. Adding, removing or
     * reordering a field here must be matched in fromList and by whatever decodes the list, or
     * values land in the wrong fields.
     */
    @NonNull
    ArrayList<Object> toList() {
      ArrayList<Object> toListResult = new ArrayList<Object>(33);
      toListResult.add(userAgreement);
      toListResult.add(privacyAgreement);
      toListResult.add(informationCollectionChecklist);
      toListResult.add(informationSharingChecklist);
      toListResult.add(vipAgreement);
      toListResult.add(packageName);
      toListResult.add(channel);
      toListResult.add(appName);
      toListResult.add(version);
      toListResult.add(versionCode);
      toListResult.add(isAgree);
      toListResult.add(deviceType);
      toListResult.add(deviceId);
      toListResult.add(brand);
      toListResult.add(model);
      toListResult.add(osVersion);
      toListResult.add(fIsCheck);
      toListResult.add(fBeianCode);
      toListResult.add(fBeianUrl);
      toListResult.add(fPayConfirm);
      toListResult.add(fPayChannel);
      toListResult.add(fGaodeKey);
      toListResult.add(fWebKey);
      toListResult.add(fHefengID);
      toListResult.add(fHefengKey);
      toListResult.add(fCopyText1);
      toListResult.add(fCopyText2);
      toListResult.add(customId);
      toListResult.add(customNickname);
      toListResult.add(customAvatar);
      toListResult.add(customUrl);
      toListResult.add(customImg);
      toListResult.add(advList);
      return toListResult;
    }

    /**
     * Rebuilds a config by position, casting each slot to the declared type of its field. The list
     * needs at least 33 entries or get throws IndexOutOfBoundsException. A value of another type
     * throws ClassCastException. A null slot simply leaves its field null.
     */
    @NonNull
    static NativeConfig fromList(@NonNull ArrayList<Object> list) {
      NativeConfig pigeonResult = new NativeConfig();
      Object userAgreement = list.get(0);
      pigeonResult.setUserAgreement((String) userAgreement);
      Object privacyAgreement = list.get(1);
      pigeonResult.setPrivacyAgreement((String) privacyAgreement);
      Object informationCollectionChecklist = list.get(2);
      pigeonResult.setInformationCollectionChecklist((String) informationCollectionChecklist);
      Object informationSharingChecklist = list.get(3);
      pigeonResult.setInformationSharingChecklist((String) informationSharingChecklist);
      Object vipAgreement = list.get(4);
      pigeonResult.setVipAgreement((String) vipAgreement);
      Object packageName = list.get(5);
      pigeonResult.setPackageName((String) packageName);
      Object channel = list.get(6);
      pigeonResult.setChannel((String) channel);
      Object appName = list.get(7);
      pigeonResult.setAppName((String) appName);
      Object version = list.get(8);
      pigeonResult.setVersion((String) version);
      Object versionCode = list.get(9);
      // The only Long cast in this method. The decoded value at slot 9 must be a Long object for
      // this cast to succeed.
      pigeonResult.setVersionCode((Long) versionCode);
      Object isAgree = list.get(10);
      pigeonResult.setIsAgree((Boolean) isAgree);
      Object deviceType = list.get(11);
      pigeonResult.setDeviceType((String) deviceType);
      Object deviceId = list.get(12);
      pigeonResult.setDeviceId((String) deviceId);
      Object brand = list.get(13);
      pigeonResult.setBrand((String) brand);
      Object model = list.get(14);
      pigeonResult.setModel((String) model);
      Object osVersion = list.get(15);
      pigeonResult.setOsVersion((String) osVersion);
      Object fIsCheck = list.get(16);
      pigeonResult.setFIsCheck((Boolean) fIsCheck);
      Object fBeianCode = list.get(17);
      pigeonResult.setFBeianCode((String) fBeianCode);
      Object fBeianUrl = list.get(18);
      pigeonResult.setFBeianUrl((String) fBeianUrl);
      Object fPayConfirm = list.get(19);
      pigeonResult.setFPayConfirm((String) fPayConfirm);
      Object fPayChannel = list.get(20);
      pigeonResult.setFPayChannel((String) fPayChannel);
      Object fGaodeKey = list.get(21);
      pigeonResult.setFGaodeKey((String) fGaodeKey);
      Object fWebKey = list.get(22);
      pigeonResult.setFWebKey((String) fWebKey);
      Object fHefengID = list.get(23);
      pigeonResult.setFHefengID((String) fHefengID);
      Object fHefengKey = list.get(24);
      pigeonResult.setFHefengKey((String) fHefengKey);
      Object fCopyText1 = list.get(25);
      pigeonResult.setFCopyText1((String) fCopyText1);
      Object fCopyText2 = list.get(26);
      pigeonResult.setFCopyText2((String) fCopyText2);
      Object customId = list.get(27);
      pigeonResult.setCustomId((String) customId);
      Object customNickname = list.get(28);
      pigeonResult.setCustomNickname((String) customNickname);
      Object customAvatar = list.get(29);
      pigeonResult.setCustomAvatar((String) customAvatar);
      Object customUrl = list.get(30);
      pigeonResult.setCustomUrl((String) customUrl);
      Object customImg = list.get(31);
      pigeonResult.setCustomImg((String) customImg);
      // Index 32 is the last slot read, so any entries after it are ignored.
      Object advList = list.get(32);
      pigeonResult.setAdvList((String) advList);
      return pigeonResult;
    }
  }

  // Carries one required status string and is the value that showRewardAd delivers. The
  // package-private constructor leaves status null until a setter runs. The Builder and fromList
  // both go through setStatus, so objects they return always hold a non-null status.
  public static final class RewardAdResult {
    private @NonNull String status;

    public @NonNull String getStatus() {
      return status;
    }

    /**
     * Rejects null with IllegalStateException. Through this check, both build and fromList refuse
     * a missing status.
     */
    public void setStatus(@NonNull String setterArg) {
      
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"status\" is null.");
      }
      this.status = setterArg;
    }

    /** Package-private so instances come from the Builder or fromList. */
    RewardAdResult() {}

    /**
     * Compares status with String.equals directly. This relies on the non-null rule enforced by
     * setStatus.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      RewardAdResult that = (RewardAdResult) o;
      return status.equals(that.status);
    }

    /**
     * Hashes the single field compared by equals.
     */
    @Override
    public int hashCode() {
      return Objects.hash(status);
    }

    /**
     * The field is nullable so the builder can start empty. The non-null check is deferred to
     * build, where the value passes through setStatus.
     */
    public static final class Builder {

      private @Nullable String status;

      @CanIgnoreReturnValue
      public @NonNull Builder setStatus(@NonNull String setterArg) {
        this.status = setterArg;
        return this;
      }

      /**
       * Throws IllegalStateException when setStatus was never called on the builder or was given
       * null, because the value goes through the checking setter.
       */
      public @NonNull RewardAdResult build() {
        RewardAdResult pigeonReturn = new RewardAdResult();
        pigeonReturn.setStatus(status);
        return pigeonReturn;
      }
    }
    /**
     * One-element list [status]. Its position 0 is what fromList reads.
     */
    @NonNull
    ArrayList<Object> toList() {
      ArrayList<Object> toListResult = new ArrayList<Object>(1);
      toListResult.add(status);
      return toListResult;
    }

    /**
     * Slot 0 must hold a String. A null there throws IllegalStateException through setStatus, and
     * an empty list throws IndexOutOfBoundsException.
     */
    @NonNull
    static RewardAdResult fromList(@NonNull ArrayList<Object> list) {
      RewardAdResult pigeonResult = new RewardAdResult();
      Object status = list.get(0);
      pigeonResult.setStatus((String) status);
      return pigeonResult;
    }
  }

  // Three required strings in wire order avatar (0), nickname (1) and uid (2). This is the
  // argument that contactService receives after PigeonCodec decodes tag 130.
  public static final class ContactServiceRequest {
    private @NonNull String avatar;

    public @NonNull String getAvatar() {
      return avatar;
    }

    /**
     * Like the other two setters, refuses null with an IllegalStateException naming the field, so
     * a built or decoded request has all three values.
     */
    public void setAvatar(@NonNull String setterArg) {
      
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"avatar\" is null.");
      }
      this.avatar = setterArg;
    }

    private @NonNull String nickname;

    public @NonNull String getNickname() {
      return nickname;
    }

    /**
     * Same null rule as setAvatar. The exception message names "nickname".
     */
    public void setNickname(@NonNull String setterArg) {
      
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"nickname\" is null.");
      }
      this.nickname = setterArg;
    }

    private @NonNull String uid;

    public @NonNull String getUid() {
      return uid;
    }

    /**
     * Same null rule as setAvatar. The exception message names "uid".
     */
    public void setUid(@NonNull String setterArg) {
      
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"uid\" is null.");
      }
      this.uid = setterArg;
    }

    /** Package-private so instances come from the Builder or fromList. */
    ContactServiceRequest() {}

    /**
     * Compares all three strings with String.equals, relying on the setters' non-null rule.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      ContactServiceRequest that = (ContactServiceRequest) o;
      return avatar.equals(that.avatar)
          && nickname.equals(that.nickname)
          && uid.equals(that.uid);
    }

    /**
     * Hashes the same three fields equals compares, in the same order.
     */
    @Override
    public int hashCode() {
      return Objects.hash(avatar, nickname, uid);
    }

    /**
     * Accepts values without checking. Validation happens only when build copies them through the
     * checking setters.
     */
    public static final class Builder {

      private @Nullable String avatar;

      @CanIgnoreReturnValue
      public @NonNull Builder setAvatar(@NonNull String setterArg) {
        this.avatar = setterArg;
        return this;
      }

      private @Nullable String nickname;

      @CanIgnoreReturnValue
      public @NonNull Builder setNickname(@NonNull String setterArg) {
        this.nickname = setterArg;
        return this;
      }

      private @Nullable String uid;

      @CanIgnoreReturnValue
      public @NonNull Builder setUid(@NonNull String setterArg) {
        this.uid = setterArg;
        return this;
      }

      /**
       * Setters run in order avatar, nickname, uid, so the first missing value is reported. For
       * example, a builder with only avatar set throws for "nickname" and never reaches uid.
       */
      public @NonNull ContactServiceRequest build() {
        ContactServiceRequest pigeonReturn = new ContactServiceRequest();
        pigeonReturn.setAvatar(avatar);
        pigeonReturn.setNickname(nickname);
        pigeonReturn.setUid(uid);
        return pigeonReturn;
      }
    }
    /**
     * Three-element list in the order fromList expects: [avatar, nickname, uid].
     */
    @NonNull
    ArrayList<Object> toList() {
      ArrayList<Object> toListResult = new ArrayList<Object>(3);
      toListResult.add(avatar);
      toListResult.add(nickname);
      toListResult.add(uid);
      return toListResult;
    }

    /**
     * Reads slots 0 to 2 by position. A null slot throws IllegalStateException from its setter. A
     * list shorter than three throws IndexOutOfBoundsException.
     */
    @NonNull
    static ContactServiceRequest fromList(@NonNull ArrayList<Object> list) {
      ContactServiceRequest pigeonResult = new ContactServiceRequest();
      Object avatar = list.get(0);
      pigeonResult.setAvatar((String) avatar);
      Object nickname = list.get(1);
      pigeonResult.setNickname((String) nickname);
      Object uid = list.get(2);
      pigeonResult.setUid((String) uid);
      return pigeonResult;
    }
  }

  /** Generated interface from Pigeon that represents a handler of messages from Flutter. */
  public interface NativeHostApi {

    /**
     * Receives slot 0 of the incoming argument list cast to Boolean. Returning normally sends
     * [null]. A thrown exception is sent back as a wrapError list.
     */
    void setVipStatus(@NonNull Boolean active);

    /**
     * Takes no arguments, so its handler never reads the message. Success is still answered with
     * [null].
     */
    void showHomepageInsertAd();

    /**
     * The position comes from slot 0 of the message, cast to Long before the call.
     */
    void showInterstitialAd(@NonNull Long position);

    /**
     * Asynchronous. No reply goes back until the implementation calls success or error on the
     * given Result. success sends [result], and error sends the wrapError list.
     */
    void showRewardAd(@NonNull Result<RewardAdResult> result);

    /**
     * The request arrives already decoded into a ContactServiceRequest by PigeonCodec, so it has
     * passed the non-null checks of fromList.
     */
    void contactService(@NonNull ContactServiceRequest request);

    /**
     * Synchronous. The returned config is sent as [config] and encoded with tag 129.
     */
    @NonNull
    NativeConfig getNativeConfig();

    /**
     * Argument-free like showHomepageInsertAd. Its handler replies [null] on success or an error
     * list on failure.
     */
    void revokePrivacyAgreement();

    /** The codec used by NativeHostApi. */
    static @NonNull MessageCodec<Object> getCodec() {
      // Returns the shared PigeonCodec, the same codec NativeFlutterApi uses, so both directions
      // agree on the tags.
      return PigeonCodec.INSTANCE;
    }
    /**
     * Sets up an instance of `NativeHostApi` to handle messages through the `binaryMessenger`.
     * Passing a `null` `NativeHostApi` will tear down communication channel created in setUp.
     *
     * @param binaryMessenger The Binarymessenger to setup the communication channel.
     * @param api The NativeHostApi implementation to accept messages.
     */
    static void setUp(@NonNull BinaryMessenger binaryMessenger, @Nullable NativeHostApi api) {
      // Delegates with an empty suffix, so the channel names end with the method name alone.
      setUp(binaryMessenger, "", api);
    }
    /**
     * Sets up an instance of `NativeHostApi` to handle messages through the `binaryMessenger`.
     * Passing a `null` `NativeHostApi` will tear down communication channel created in setUp.
     *
     * @param binaryMessenger The Binarymessenger to setup the communication channel.
     * @param messageChannelSuffix An optional channel name used for setting up the communication
     *     channel so that multiple instances can used for different scopes of features. This can be
     *     used to distinguish methods for tasks like automations or parallel logic operations.
     *     Created channel name will be suffixed with a period followed by this value. (Ex.
     *     ".automations")
     * @param api The NativeHostApi implementation to accept messages.
     */
    static void setUp(
        @NonNull BinaryMessenger binaryMessenger,
        @NonNull String messageChannelSuffix,
        @Nullable NativeHostApi api) {
      // Normalizes the suffix: an empty one stays empty, while "automations" becomes
      // ".automations". This gives names like
      // "dev.flutter.pigeon.flutter_frame.NativeHostApi.setVipStatus.automations".
      messageChannelSuffix =
          messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix;
      {
        // One block per host method, each on its own channel name. Calling setUp again on the same
        // messenger and suffix replaces the handlers registered on these names.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger,
                "dev.flutter.pigeon.flutter_frame.NativeHostApi.setVipStatus"
                    + messageChannelSuffix,
                getCodec());
        // A non-null api installs a handler. A null api clears the handler on each of the seven
        // channels, so setUp(messenger, null) stops this host from answering any of them.
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                // The success envelope. It stays empty until the call returns and then holds the
                // single result slot.
                ArrayList<Object> wrapped = new ArrayList<Object>();
                // The message is the argument list built by the caller. Slot 0 holds the flag.
                ArrayList<Object> args = (ArrayList<Object>) message;
                Boolean activeArg = (Boolean) args.get(0);
                try {
                  api.setVipStatus(activeArg);
                  // Inserting null into the empty list gives [null], a one-element list. Receivers
                  // take that length as success even for void methods.
                  wrapped.add(0, null);
                } catch (Throwable exception) {
                  // Replaces the envelope with the three-element error list. The reply below is
                  // still sent, so the caller gets an answer either way.
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
              });
        } else {
          // Clearing the handler on this channel name is how a null api tears down what an earlier
          // setUp installed.
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger,
                "dev.flutter.pigeon.flutter_frame.NativeHostApi.showHomepageInsertAd"
                    + messageChannelSuffix,
                getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                // No args cast here because this method takes none. Whatever the message holds is
                // ignored.
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  api.showHomepageInsertAd();
                  wrapped.add(0, null);
                } catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger,
                "dev.flutter.pigeon.flutter_frame.NativeHostApi.showInterstitialAd"
                    + messageChannelSuffix,
                getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // Slot 0 is cast to Long and passed straight to the implementation.
                Long positionArg = (Long) args.get(0);
                try {
                  api.showInterstitialAd(positionArg);
                  wrapped.add(0, null);
                } catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger,
                "dev.flutter.pigeon.flutter_frame.NativeHostApi.showRewardAd" + messageChannelSuffix,
                getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                // Captured by the callback below. It stays empty until success adds the result,
                // which may happen after this handler has returned.
                ArrayList<Object> wrapped = new ArrayList<Object>();

                // Bridges the implementation's Result to the channel reply. Each callback method
                // sends its own envelope.
                Result<RewardAdResult> resultCallback =
                    new Result<RewardAdResult>() {
                      public void success(RewardAdResult result) {
                        // Builds the success envelope [result], the same one-element shape the
                        // synchronous handlers send.
                        wrapped.add(0, result);
                        reply.reply(wrapped);
                      }

                      public void error(Throwable error) {
                        // Errors use a fresh list from wrapError instead of wrapped, so the error
                        // reply has exactly the three error slots.
                        ArrayList<Object> wrappedError = wrapError(error);
                        reply.reply(wrappedError);
                      }
                    };

                // The handler returns right after this call. The reply is sent only from the
                // callback.
                api.showRewardAd(resultCallback);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger,
                "dev.flutter.pigeon.flutter_frame.NativeHostApi.contactService" + messageChannelSuffix,
                getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // The cast works because PigeonCodec has already turned the tag-130 value in slot
                // 0 into a ContactServiceRequest.
                ContactServiceRequest requestArg = (ContactServiceRequest) args.get(0);
                try {
                  api.contactService(requestArg);
                  wrapped.add(0, null);
                } catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger,
                "dev.flutter.pigeon.flutter_frame.NativeHostApi.getNativeConfig" + messageChannelSuffix,
                getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  // The returned config becomes slot 0 of the reply and is encoded by PigeonCodec
                  // with tag 129.
                  NativeConfig output = api.getNativeConfig();
                  wrapped.add(0, output);
                } catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger,
                "dev.flutter.pigeon.flutter_frame.NativeHostApi.revokePrivacyAgreement"
                    + messageChannelSuffix,
                getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  // A normal return leads to the [null] success envelope below, and an exception
                  // to the error list.
                  api.revokePrivacyAgreement();
                  wrapped.add(0, null);
                } catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
    }
  }

  /** Generated class from Pigeon that represents Flutter messages that can be called from Java. */
  public static class NativeFlutterApi {
    /**
     * Messenger used to create a channel on each call. It is held for the life of this object.
     */
    private final @NonNull BinaryMessenger binaryMessenger;
    /**
     * Stored already normalized, either empty or starting with a period, so it can be appended
     * directly to channel names.
     */
    private final @NonNull String messageChannelSuffix;

    /**
     * Uses no suffix, so the channel name ends with the method name.
     */
    public NativeFlutterApi(@NonNull BinaryMessenger argBinaryMessenger) {
      this(argBinaryMessenger, "");
    }

    public NativeFlutterApi(
        @NonNull BinaryMessenger argBinaryMessenger, @NonNull String messageChannelSuffix) {
      this.binaryMessenger = argBinaryMessenger;
      // Same rule as NativeHostApi.setUp: "" stays empty and "automations" becomes ".automations".
      this.messageChannelSuffix =
          messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix;
    }

    /** The codec used by NativeFlutterApi. */
    static @NonNull MessageCodec<Object> getCodec() {
      // Returns the shared PigeonCodec, so a NativeConfig argument is written with tag 129.
      return PigeonCodec.INSTANCE;
    }

    /**
     * Sends a config to the Dart side and reports the outcome through result. result.success is
     * called for a one-element reply, and result.error for an error list or a missing or non-list
     * reply.
     */
    public void onNativeConfigReady(
        @NonNull NativeConfig configArg, @NonNull VoidResult result) {
      final String channelName =
          "dev.flutter.pigeon.flutter_frame.NativeFlutterApi.onNativeConfigReady"
              + messageChannelSuffix;
      // A fresh channel object is built for every call. It only sends and never registers a
      // handler.
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
      // The config is wrapped as a one-element argument list, matching the argument-list shape the
      // host handlers read.
      channel.send(
          new ArrayList<Object>(Collections.singletonList(configArg)),
          channelReply -> {
            // A reply that is not a List, such as a null reply, is reported as a connection error
            // naming this channel.
            if (channelReply instanceof List) {
              List<Object> listReply = (List<Object>) channelReply;
              // More than one element means an error list [code, message, details], which becomes
              // a FlutterError. One element, such as [null], means success.
              if (listReply.size() > 1) {
                result.error(
                    new FlutterError(
                        (String) listReply.get(0), (String) listReply.get(1), listReply.get(2)));
              } else {
                result.success();
              }
            } else {
              result.error(createConnectionError(channelName));
            }
          });
    }
  }

  // Builds the error used when a reply is not a list. The code is "channel-error" and the message
  // names the channel, e.g. "Unable to establish connection on channel:
  // dev.flutter.pigeon.flutter_frame.NativeFlutterApi.onNativeConfigReady."
  @NonNull
  protected static FlutterError createConnectionError(@NonNull String channelName) {
    return new FlutterError(
        "channel-error", "Unable to establish connection on channel: " + channelName + ".", "");
  }

  // Marks builder setters whose returned builder may be ignored. CLASS retention records it in
  // class files, but it is not visible through reflection at runtime.
  @Retention(RetentionPolicy.CLASS)
  @Target(ElementType.METHOD)
  @interface CanIgnoreReturnValue {}
}
