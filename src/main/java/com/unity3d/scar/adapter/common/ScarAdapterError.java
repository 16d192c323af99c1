package com.unity3d.scar.adapter.common;

import adrequest.AdRequestInfo;

public final class ScarAdapterError extends AdapterError {

    public ScarAdapterError(Object... additionalInfo) {
        super(ScarErrorCode.SCAR_NOT_PRESENT, null, additionalInfo);
    }

    /**
     * The placement id appears both in the message and as additional info, followed by the request
     * id and the message again.
     */
    public static ScarAdapterError createQueryNotFoundError(AdRequestInfo adRequestInfo) {
        String message =
                String.format("Missing queryInfoMetadata for ad %s", adRequestInfo.placementId);

        return new ScarAdapterError(
                ScarErrorCode.QUERY_NOT_FOUND_ERROR,
                message,
                adRequestInfo.placementId,
                adRequestInfo.requestId,
                message);
    }

    public static ScarAdapterError createAdNotLoadedError(AdRequestInfo adRequestInfo) {
        String message =
                String.format("Cannot show ad that is not loaded for placement %s", adRequestInfo.placementId);

        return new ScarAdapterError(
                ScarErrorCode.AD_NOT_LOADED_ERROR, message, adRequestInfo.placementId, adRequestInfo.requestId, message);
    }

    /**
     * Every error from this adapter reports the domain "GMA".
     */
    @Override
    public final String getDomain() {
        return "GMA";
    }

    /**
     * Unlike the varargs-only constructor, this one lets the caller pick the code and description.
     */
    public ScarAdapterError(ScarErrorCode errorCode, String description, Object... additionalInfo) {
        super(errorCode, description, additionalInfo);
    }
}
