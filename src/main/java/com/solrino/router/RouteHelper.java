package com.solrino.router;

public class RouteHelper {
}
