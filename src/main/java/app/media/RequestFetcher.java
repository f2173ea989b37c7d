package app.media;

/**
 * Fetches the request at the chosen cache level each time get() is called, returning the task that
 * submitFetch produces.
 */
public final class RequestFetcher implements ValueSupplier2 {
	public final ImagePipelineProvider cache;
	public final Object request;
	public final Object callerContext;
	public final ImagePipelineProvider.CacheLevel cacheLevel;

	public RequestFetcher(ImagePipelineProvider cache, Object request, Object callerContext, ImagePipelineProvider.CacheLevel cacheLevel) {
		this.cache = cache;
		this.request = request;
		this.callerContext = callerContext;
		this.cacheLevel = cacheLevel;
	}

	@Override
	public final Object get() {
		// These casts and the switch below sit outside the try, so a wrong type or an unsupported
		// level throws from get().
		ImagePipelineImpl pipelineImpl = (ImagePipelineImpl)this.cache;
		ImageRequest imageRequest = (ImageRequest)request;
		ImageRequest.CacheLevel level;
		// Maps the provider's cache level onto the ImageRequest enum of the same names.
		switch (cacheLevel) {
			case FULL_FETCH:
				level = ImageRequest.CacheLevel.FULL_FETCH;
				break;
			case DISK_CACHE:
				level = ImageRequest.CacheLevel.DISK_CACHE;
				break;
			case BITMAP_MEMORY_CACHE:
				level = ImageRequest.CacheLevel.BITMAP_MEMORY_CACHE;
				break;
			default:
				throw new RuntimeException("Cache level" + cacheLevel + "is not supported. ");
		}
		RequestPipeline pipeline = pipelineImpl.requestPipeline;
		BaseTask3 result;
		try {
			result = pipeline.submitFetch(pipeline.sequenceFactory.getSequenceFor(imageRequest), imageRequest, level, callerContext);
		} catch (Exception e) {
			// report the error through an already failed result instead of throwing
			SettableResult failed = new SettableResult<>();
			failed.setFailure(e);
			result = failed;
		}
		return result;
	}

	@Override
	public final String toString() {
		ObjectHelper.ToStringHelper helper = ObjectHelper.toStringHelper(this);
		helper.addHolder(request.toString(), "request");
		return helper.toString();
	}

}
