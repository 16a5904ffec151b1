package app.bralelix.com.model;

/**
 * An expert's advice: a title and a description, as a career entry has.
 */
public class ExpertModel extends CarrierModel {
}
