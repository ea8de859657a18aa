package sk.lorbetia.team17cf.stfu.service.metadata.validation.entities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;

/**
 * Class representing STFU Subject of type interval.
 * 
 */
public class IntervalMetadataEntity implements MetadataEntity {

	/**
	 * Each entity instance has its own logger field.
	 */
	private Logger	logger			= LoggerFactory.getLogger(IntervalMetadataEntity.class);

	private String	literalType		= null;

	/**
	 * Lowest bound of the interval.
	 */
	private String	lowerBound;

	/**
	 * Highest bound of the interval.
	 */
	private String	upperBound;

	/**
	 * Creates new instance of the interval metadata entity.
	 * 
	 * @param literalType literal type of lower and upper bound.
	 */
	public IntervalMetadataEntity(String literalType) {
		super();
		this.literalType = literalType;
	}

	@Override
	public String asString() {
		// Always returns null; the bounds are read through getLowerBound and getUpperBound.
		return null;
	}

	@Override
	public void validate(Validator validator) throws InvalidMetadataEntityException {
		// No validator call is made, so any pair of bounds, null included, passes.
		return;
	}

	@Override
	public void initialize(String value) {
		// Bounds come only from initialize(MetadataObject). A non-null string is rejected, and
		// null leaves both bounds untouched.
		if (value != null) throw new IllegalArgumentException("Value must be null in intervals");
	}

	/**
	 * Initializes Rule upper and lower bound.
	 * 
	 * @param metadataObject STFU metadata object holding information about bounds.
	 */
	public void initialize(MetadataObject metadataObject) {
		// Both bounds are copied as given, null included, and replace any earlier values.
		lowerBound = metadataObject.getSubjectLowerBound();
		upperBound = metadataObject.getSubjectUpperBound();
	}

	@Override
	public void wrap() {
		logger.debug("wrapping");
		return;
	}

	@Override
	public void unwrap() {
		return;
	}

	/**
	 * Returns lower bound.
	 * 
	 * @return lower bound.
	 */
	public String getLowerBound() {
		return lowerBound;
	}

	/**
	 * Sets lower bound.
	 * 
	 * @param lowerBound lower bound to set up.
	 */
	public void setLowerBound(String lowerBound) {
		this.lowerBound = lowerBound;
	}

	/**
	 * Returns upper bound.
	 * 
	 * @return upper bound.
	 */
	public String getUpperBound() {
		return upperBound;
	}

	/**
	 * Sets upper bound.
	 * 
	 * @param upperBound upper bound to set up.
	 */
	public void setUpperBound(String upperBound) {
		this.upperBound = upperBound;
	}

}
