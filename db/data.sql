-- Sample rows for trying the program and for the tests; ids follow the order of the rows.
INSERT INTO settings_entries (name, alias, type) VALUES
    ('Intrare', 'intrare', 1), ('Piscina', 'piscina', 1), ('Restaurant', 'restaurant', 2), ('Casierie', 'restaurant', 2);
INSERT INTO tables (id_setting) VALUES (3), (4);
INSERT INTO countries (code) VALUES ('RO');
INSERT INTO counties (code) VALUES ('CJ');
INSERT INTO bici (cnp) VALUES ('1800101123456');
-- 1: person with an ID card, 2: person without, 3: company in the VAT group
INSERT INTO clients (type, lastname, firstname, cui, id_country, id_county, city, address1, id_buletin, card_number, cod_cas) VALUES
    (0, 'Popescu', 'Ion', NULL, 1, 1, 'Cluj-Napoca', NULL, 1, '1001', 'CAS1'),
    (0, 'Ionescu', 'Maria', NULL, 1, 1, 'Cluj-Napoca', NULL, NULL, '1002', 'CAS2'),
    (1, 'Alfa Turism SRL', NULL, 'RO12345678', 1, 1, 'Cluj-Napoca', 'Str. Memorandumului 1', NULL, NULL, NULL);
INSERT INTO client_groups (name, id_client) VALUES ('pers_juridice_groups_platitor_tva', 3);
INSERT INTO units (name) VALUES ('buc'), ('serviciu');
INSERT INTO categories (name, id_unit) VALUES ('Mancare', 1), ('Bauturi', 1), ('Servicii', 2);
-- 1, 2 mapped to Soft1 articles, 3 known there by name only, 4 (the account loading) not there
INSERT INTO products (name, id_category, price, vat) VALUES
    ('Pizza', 1, 30, 9), ('Bere', 2, 12, 19), ('Limonada', 2, 10, 9), ('Alimentare cont', 3, 0, 0);
INSERT INTO product_sync (alias, resource_type, local_resource, remote_key, remote_unit, source) VALUES
    ('soft1ERP', 'PRODUCT', 1, 'A100', 'buc', 'init'), ('soft1ERP', 'PRODUCT', 2, 'A200', 'buc', 'init');
INSERT INTO payment_types (name) VALUES ('Cash'), ('Card');
-- 1..4 for Soft1 (4 has a fiscal code only), 5 and 6 for SAP (6 holds a returned line), 7 with the product known by name
INSERT INTO orders (id_client, cod_fiscal, id_table, id_user) VALUES
    (1, NULL, 1, 1), (2, NULL, 1, 1), (3, NULL, 1, 1), (NULL, 'RO87654321', 1, 1), (1, NULL, 1, 1), (1, NULL, 1, 1), (2, NULL, 1, 1);
INSERT INTO order_lines (id_order, id_product, quantity_float, ppu, ppu_original, label) VALUES
    (1, 1, 1, 30, 30, 'Pizza'), (2, 2, 2, 12, 12, 'Bere'), (3, 1, 2, 30, 30, 'Pizza'), (4, 2, 1, 12, 12, 'Bere'),
    (5, 1, 1, 30, 30, 'Pizza'), (6, 2, 1, 12, 12, 'Bere'), (6, 2, -1, 12, 12, 'Bere'), (7, 3, 1, 10, 10, 'Limonada');
INSERT INTO payments (id_order, payment_type, value) VALUES (1, 1, 30), (2, 2, 24), (3, 1, 60), (4, 2, 12), (7, 1, 10);
INSERT INTO invoices (id_order) VALUES (2);
INSERT INTO accounts (code, name) VALUES ('CONT', 'Cont client');
INSERT INTO account_movements (id_client, id_account, id_order, amount, type, description, date) VALUES
    (1, 1, NULL, 100, 'Incarcare', 'Incarcare initiala', now() - interval '50 days'),
    (1, 1, 5, -30, 'Cont client', 'Consum restaurant', now() - interval '10 days'),
    (1, 1, NULL, 50, 'Incarcare', 'Incarcare casierie', now() - interval '5 days'),
    (1, 1, NULL, -5, 'Corectie Valorica', 'Corectie', now() - interval '2 days'),
    (2, 1, NULL, 20, 'Incarcare', 'Incarcare initiala', now() - interval '3 days');
INSERT INTO global_events (topic, order_id, create_at) VALUES
    ('ORDER', 5, now() - interval '1 hour'), ('ORDER', 6, now() - interval '1 hour');
