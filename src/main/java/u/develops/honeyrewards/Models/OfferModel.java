/*
 * Holds one offer as shown in the offers list: short name, picture address, description, ad text,
 * link and payout. The offers fragment fills it once through the six-argument constructor, and it
 * is read back through the getters and setters.
 */
package u.develops.honeyrewards.Models;

public class OfferModel {
    private String name_short;
    private String image;
    private String disc;
    private String adCopy;
    private String link;
    /**
     * A boxed Double. Offers parsed by the offers fragment get NaN here, not null, when the
     * response has no numeric payout.
     */
    private Double payout;

    public OfferModel(String name_short, String image, String disc, String adCopy, String link, Double payout) {
        this.name_short = name_short;
        this.image = image;
        this.disc = disc;
        this.adCopy = adCopy;
        this.link = link;
        this.payout = payout;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public OfferModel() {
    }

    public String getName_short() {
        return name_short;
    }

    public void setName_short(String name_short) {
        this.name_short = name_short;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDisc() {
        return disc;
    }

    public void setDisc(String disc) {
        this.disc = disc;
    }

    public String getAdCopy() {
        return adCopy;
    }

    public void setAdCopy(String adCopy) {
        this.adCopy = adCopy;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Double getPayout() {
        return payout;
    }

    public void setPayout(Double payout) {
        this.payout = payout;
    }
}
