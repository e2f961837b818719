/*
 * Receives results from the store's remote services and forwards them to local handler objects.
 * Each constructor fixes a kind and registers its interface descriptor, so the stub answers only
 * to that descriptor. In onTransact, transaction code 1 means success and code 2 means failure.
 * Arguments are read from the parcel in the order the caller wrote them, and other codes fall
 * through to Binder's default handling. Failure codes map to specific RuStore exception types
 * where listed, otherwise to a generic RuStoreException, and the two review flows call
 * FlowFinisher.finish after either outcome.
 */
package app.install;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import kotlin.Unit;
import core.FailureResult;

import app.push.completion.AppUpdateServiceConnection;
import app.push.completion.ChannelNotifier;
import app.push.completion.ReviewServiceConnection;

import di.ServiceBinder;

import ei.EmptyUserProfile;

import app.events.GaidResultHandler;

import k5.DispatcherProvider;

import app.payment.Completion;
import kotlin.jvm.functions.Function1;
import app.payment.PaymentInfoServiceConnection;

import li.InstallReferrerData;

import org.json.JSONObject;

import ru.rustore.sdk.core.exception.RuStoreApplicationBannedException;
import ru.rustore.sdk.core.exception.RuStoreException;
import ru.rustore.sdk.core.exception.RuStoreUserBannedException;
import ru.rustore.sdk.core.exception.RuStoreUserUnauthorizedException;
import ru.rustore.sdk.review.errors.RuStoreInvalidReviewInfo;
import ru.rustore.sdk.review.errors.RuStoreRequestLimitReached;
import ru.rustore.sdk.review.errors.RuStoreReviewExists;
import ru.rustore.sdk.review.model.ReviewInfo;

import kotlin.text.StringsKt;

import app.util.FlowFinisher;

/**
 * Binder stub for one of eight callback interfaces, fixed by the constructor used; onTransact
 * switches on kind and casts target to the matching handler type.
 */
public final class CallbackStub extends Binder implements IInterface {

   // Selects which binder interface this stub serves.
   public final int kind;
   /**
    * The handler for the chosen kind. onTransact casts it to the type that kind expects, so any
    * new kind must keep the pairing each constructor sets, or the first callback fails with a
    * ClassCastException.
    */
   public final Object target;


   /**
    * Kind 4, the GetAdvCallback descriptor. The byte argument's type alone picks this overload
    * over the other InstallServiceConnection constructors, which take a char or no extra argument.
    */
   public CallbackStub(InstallServiceConnection handler, byte marker) {
      this.kind = 4;
      this.target = handler;
      this.attachInterface(this, "ru.vk.store.sdk.install.referrer.GetAdvCallback");
   }

   /**
    * Kind 5, the install-referrer callback, selected by the char argument's type.
    */
   public CallbackStub(InstallServiceConnection handler, char marker) {
      this.kind = 5;
      this.target = handler;
      this.attachInterface(this, "ru.vk.store.sdk.install.referrer.GetInstallReferrerCallback");
   }

   public CallbackStub(ReviewServiceConnection handler) {
      this.kind = 1;
      this.target = handler;
      this.attachInterface(this, "ru.vk.store.provider.review.LaunchReviewFlowCallback");
   }

   public CallbackStub(AppUpdateServiceConnection handler) {
      this.kind = 2;
      this.target = handler;
      this.attachInterface(this, "ru.vk.store.provider.review.RequestReviewFlowCallback");
   }

   public CallbackStub(PaymentInfoServiceConnection paymentInfoConnection) {
      this.kind = 6;
      this.target = paymentInfoConnection;
      this.attachInterface(this, "ru.vk.store.provider.RuStorePaymentInfoProviderCallback");
   }

   /**
    * Kind 7, the analytics callback. The byte argument's type separates it from the kind 1
    * constructor, which takes the same connection type, and onTransact serves it in the default
    * branch.
    */
   public CallbackStub(ReviewServiceConnection service, byte marker) {
      this.kind = 7;
      this.target = service;
      this.attachInterface(this, "ru.vk.store.provider.analytics.AnalyticsProviderCallback");
   }

   public CallbackStub(ServiceBinder profileHandler) {
      this.kind = 3;
      this.target = profileHandler;
      this.attachInterface(this, "ru.vk.store.provider.user.UserProfileProviderCallback");
   }

   /**
    * Kind 0, the install-identifier callback, chosen when no extra argument is given.
    */
   public CallbackStub(InstallServiceConnection handler) {
      this.kind = 0;
      this.target = handler;
      this.attachInterface(this, "ru.vk.store.sdk.install.identifier.InstallIdentifierCallback");
   }

   /**
    * Returns the stub itself as the binder handed to the remote service, whatever the kind.
    */
   @Override
   public final IBinder asBinder() {
      int currentKind = this.kind;
      return this;
   }

   // Code 1598968902 is the interface transaction that reports the descriptor.
   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Cases 0 to 6 match their constructors. Kind 7 and any other value reach the default
      // branch, which assumes an analytics connection.
      switch(this.kind) {
      case 0: {
         InstallServiceConnection connection = (InstallServiceConnection)this.target;
         boolean handled = true;
         // User transactions lie between FIRST_CALL_TRANSACTION (1) and LAST_CALL_TRANSACTION
         // (16777215) and carry the interface token. enforceInterface checks that token and throws
         // SecurityException on a mismatch, while system codes such as the descriptor query skip
         // the check. The same guard opens every branch.
         if(1 <= code && code < 16777216) {
            data.enforceInterface("ru.vk.store.sdk.install.identifier.InstallIdentifierCallback");
         }

         if(code == 1598968902) {
            reply.writeString("ru.vk.store.sdk.install.identifier.InstallIdentifierCallback");
         } else if(code != 1) {
            if(code != 2) {
               // Codes other than 1, 2 and the descriptor query are left to Binder, whose answer
               // becomes the return value; every handled code returns true.
               handled = super.onTransact(code, data, reply, flags);
            } else {
               // A failure here carries only an int error code, with no message string.
               int errorCode = data.readInt();
               Function1 onFailure = (Function1)connection.getFailureHandler();
               RuStoreException error;
               // Known codes get their own exception types; any other code, say 42, becomes a
               // RuStoreException with the message "Error code is 42".
               if(errorCode == 1001) {
                  error = new RuStoreUserUnauthorizedException();
               } else if(errorCode == 1004) {
                  error = new RuStoreUserBannedException();
               } else if(errorCode == 1005) {
                  error = new RuStoreApplicationBannedException();
               } else {
                  error = new RuStoreException("Error code is " + errorCode);
               }

               onFailure.invoke(error);
               // The empty reply is written only after the handler returns, telling the caller the
               // call completed without a remote exception.
               reply.writeNoException();
            }
         } else {
            // Success carries one string, which is passed unchanged, possibly null, to the success
            // handler.
            String identifier = data.readString();
            ((Function1)connection.getSuccessHandler()).invoke(identifier);
            reply.writeNoException();
         }
         return handled;
      }
      case 1: {
         ReviewServiceConnection connection = (ReviewServiceConnection)this.target;
         // The context is kept for FlowFinisher.finish, which runs after both the success handler
         // and the failure handler.
         Context context = (Context)connection.context;
         boolean handled = true;
         if(1 <= code && code < 16777216) {
            data.enforceInterface("ru.vk.store.provider.review.LaunchReviewFlowCallback");
         }

         if(code == 1598968902) {
            reply.writeString("ru.vk.store.provider.review.LaunchReviewFlowCallback");
         } else if(code != 1) {
            if(code != 2) {
               handled = super.onTransact(code, data, reply, flags);
            } else {
               // Review failures carry an int code followed by a message string, and they must be
               // read in that order. Codes 3001, 3002 and 3003 map to the review-specific
               // exceptions. An unlisted code such as 500 uses the message text, or "" when the
               // string is null.
               int errorCode = data.readInt();
               String message = data.readString();
               ResultCallback onFailure = (ResultCallback)connection.onFailure;
               RuStoreException error;
               if(errorCode == 1001) {
                  error = new RuStoreUserUnauthorizedException();
               } else if(errorCode == 1004) {
                  error = new RuStoreUserBannedException();
               } else if(errorCode == 1005) {
                  error = new RuStoreApplicationBannedException();
               } else if(errorCode == 3001) {
                  error = new RuStoreRequestLimitReached();
               } else if(errorCode == 3002) {
                  error = new RuStoreReviewExists();
               } else if(errorCode == 3003) {
                  error = new RuStoreInvalidReviewInfo();
               } else {
                  error = new RuStoreException(message == null ? "" : message);
               }

               onFailure.invoke(error);
               FlowFinisher.finish(context, connection);
               reply.writeNoException();
            }
         } else {
            ((ChannelNotifier)connection.onSuccess).invoke();
            // Success carries no data for this interface: the no-argument callback runs, and then
            // the flow is finished the same way as on failure.
            FlowFinisher.finish(context, connection);
            reply.writeNoException();
         }
         return handled;
      }
      // Same shape as kind 1, except that success delivers a ReviewInfo built from a parcelled
      // Bundle.
      case 2: {
         AppUpdateServiceConnection connection = (AppUpdateServiceConnection)this.target;
         Context context = connection.context;
         boolean handled = true;
         if(1 <= code && code < 16777216) {
            data.enforceInterface("ru.vk.store.provider.review.RequestReviewFlowCallback");
         }

         if(code == 1598968902) {
            reply.writeString("ru.vk.store.provider.review.RequestReviewFlowCallback");
         } else if(code != 1) {
            if(code != 2) {
               handled = super.onTransact(code, data, reply, flags);
            } else {
               int errorCode = data.readInt();
               String msg = data.readString();
               ResultCallback onFailure = (ResultCallback)connection.onFailure;
               RuStoreException error;
               if(errorCode == 1001) {
                  error = new RuStoreUserUnauthorizedException();
               } else if(errorCode == 1004) {
                  error = new RuStoreUserBannedException();
               } else if(errorCode == 1005) {
                  error = new RuStoreApplicationBannedException();
               } else if(errorCode == 3001) {
                  error = new RuStoreRequestLimitReached();
               } else if(errorCode == 3002) {
                  error = new RuStoreReviewExists();
               } else if(errorCode == 3003) {
                  error = new RuStoreInvalidReviewInfo();
               } else {
                  error = new RuStoreException(msg == null ? "" : msg);
               }

               onFailure.invoke(error);
               FlowFinisher.finish(context, connection);
               reply.writeNoException();
            }
         } else {
            // A non-zero int flag means a Bundle follows in the parcel. A zero flag gives a null
            // bundle, which is still wrapped in a ReviewInfo and delivered.
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            ResultCallback onSuccess = (ResultCallback)connection.onSuccess;
            ReviewInfo info = new ReviewInfo(bundle);
            onSuccess.invoke(info);
            FlowFinisher.finish(context, connection);
            reply.writeNoException();
         }
         return handled;
      }
      case 3: {
         ServiceBinder connection = (ServiceBinder)this.target;
         boolean handled = true;
         if(1 <= code && code < 16777216) {
            data.enforceInterface("ru.vk.store.provider.user.UserProfileProviderCallback");
         }

         if(code == 1598968902) {
            reply.writeString("ru.vk.store.provider.user.UserProfileProviderCallback");
         } else if(code != 1) {
            if(code != 2) {
               handled = super.onTransact(code, data, reply, flags);
            } else {
               // Profile failures map only code 1001 to its own type; every other code uses the
               // message, with null turned into "".
               int errorCode = data.readInt();
               String message = data.readString();
               ResultCallback onFailure = connection.onFailure;
               RuStoreException error;
               if(errorCode == 1001) {
                  error = new RuStoreUserUnauthorizedException();
               } else {
                  error = new RuStoreException(message == null ? "" : message);
               }

               onFailure.invoke(error);
               reply.writeNoException();
            }
         } else {
            // The profile bundle is read but not used.
            if(data.readInt() != 0) {
               Bundle.CREATOR.createFromParcel(data);
            }

            connection.onSuccess.invoke(new EmptyUserProfile());
            reply.writeNoException();
         }
         return handled;
      }
      case 4: {
         InstallServiceConnection connection = (InstallServiceConnection)this.target;
         boolean handled = true;
         if(1 <= code && code < 16777216) {
            data.enforceInterface("ru.vk.store.sdk.install.referrer.GetAdvCallback");
         }

         if(code == 1598968902) {
            reply.writeString("ru.vk.store.sdk.install.referrer.GetAdvCallback");
         } else if(code != 1) {
            if(code != 2) {
               handled = super.onTransact(code, data, reply, flags);
            } else {
               // The error code is read and dropped only to move past it to the message. Every
               // failure here becomes a plain RuStoreException carrying that message as read.
               data.readInt();
               String message = data.readString();
               ((GaidResultHandler)connection.getFailureHandler()).invoke(new RuStoreException(message));
               reply.writeNoException();
            }
         } else {
            String advertisingId = data.readString();
            ((GaidResultHandler)connection.getSuccessHandler()).invoke(advertisingId);
            reply.writeNoException();
         }
         return handled;
      }
      case 5: {
         InstallServiceConnection connection = (InstallServiceConnection)this.target;
         // Fetched before the branch because both the failure transaction and a failed referrer
         // parse report through it.
         Function1 onFailure = (Function1)connection.getFailureHandler();
         boolean handled = true;
         if(1 <= code && code < 16777216) {
            data.enforceInterface("ru.vk.store.sdk.install.referrer.GetInstallReferrerCallback");
         }

         if(code == 1598968902) {
            reply.writeString("ru.vk.store.sdk.install.referrer.GetInstallReferrerCallback");
         } else if(code != 1) {
            if(code != 2) {
               handled = super.onTransact(code, data, reply, flags);
            } else {
               data.readInt();
               String message = data.readString();
               onFailure.invoke(new RuStoreException(message));
               reply.writeNoException();
            }
         } else {
            String referrer = data.readString();
            try {
               // A null string gives null metadata; otherwise
               // DispatcherProvider.parseInstallReferrer parses the string. The success handler is
               // invoked inside the try, so a Throwable from the parse or from the handler itself
               // goes to the failure handler with its message, or "" if it has none.
               InstallReferrerData metadata = referrer != null ? DispatcherProvider.parseInstallReferrer(referrer) : null;
               ((Function1)connection.getSuccessHandler()).invoke(metadata);
            } catch (Throwable e) {
               String message = e.getMessage();
               onFailure.invoke(new RuStoreException(message == null ? "" : message));
            }

            // The reply is written in both cases, so the caller never receives the parse error as
            // a remote exception.
            reply.writeNoException();
         }
         return handled;
      }
      case 6: {
         PaymentInfoServiceConnection connection = (PaymentInfoServiceConnection)this.target;
         boolean handled = true;
         if(1 <= code && code < 16777216) {
            data.enforceInterface("ru.vk.store.provider.RuStorePaymentInfoProviderCallback");
         }

         if(code == 1598968902) {
            reply.writeString("ru.vk.store.provider.RuStorePaymentInfoProviderCallback");
         } else if(code != 1) {
            if(code != 2) {
               handled = super.onTransact(code, data, reply, flags);
            } else {
               // Payment failures carry an int code followed by a string. Codes 1001, 1004 and
               // 1005 map to the same types as for the install identifier.
               int errorCode = data.readInt();
               String payload = data.readString();
               ResultCallback onFailure = connection.errorHandler;
               RuStoreException error;
               if(errorCode == 1001) {
                  error = new RuStoreUserUnauthorizedException();
               } else if(errorCode == 1004) {
                  error = new RuStoreUserBannedException();
               } else if(errorCode == 1005) {
                  error = new RuStoreApplicationBannedException();
               } else {
                  // The message comes from the payload's "message" field. For {"message":"Limit"}
                  // it is "Limit", and for {} optString's default gives "Unknown error". A blank
                  // payload skips parsing and keeps "Unknown error", and a non-JSON payload
                  // throws, is caught, and also keeps "Unknown error".
                  String message = "Unknown error";
                  // The payload is a JSON object carrying an optional "message".
                  if(!StringsKt.isBlank(payload)) {
                     Object parsed;
                     try {
                        parsed = new JSONObject(payload).optString("message", "Unknown error");
                     } catch (Throwable e) {
                        // FailureResult wraps the throwable so the instanceof test below can tell
                        // a failed parse from a parsed string.
                        parsed = new FailureResult(e);
                     }

                     if(!(parsed instanceof FailureResult)) {
                        message = (String)parsed;
                     }
                  }

                  error = new RuStoreException(message);
               }

               onFailure.invoke(error);
               reply.writeNoException();
            }
         } else {
            String paymentInfo = data.readString();
            // The payment info string is handed over as received, without parsing.
            connection.connectionCallback.invoke(paymentInfo);
            reply.writeNoException();
         }
         return handled;
      }
      // Serves kind 7, the analytics callback, and any kind without its own case.
      default: {
         ReviewServiceConnection connection = (ReviewServiceConnection)this.target;
         boolean handled = true;
         if(1 <= code && code < 16777216) {
            data.enforceInterface("ru.vk.store.provider.analytics.AnalyticsProviderCallback");
         }

         if(code == 1598968902) {
            reply.writeString("ru.vk.store.provider.analytics.AnalyticsProviderCallback");
         } else if(code != 1) {
            if(code != 2) {
               handled = super.onTransact(code, data, reply, flags);
            } else {
               // The error code is read and dropped, and the message is used with null replaced by
               // "".
               data.readInt();
               String message = data.readString();
               Function1 onFailure = (Function1)connection.onFailure;
               onFailure.invoke(new RuStoreException(message == null ? "" : message));
               reply.writeNoException();
            }
         } else {
            ((Completion)connection.onSuccess).invoke();
            // Success carries no data; the no-argument Completion runs before the reply is
            // written.
            reply.writeNoException();
         }
         return handled;
      }
      }
   }
}
